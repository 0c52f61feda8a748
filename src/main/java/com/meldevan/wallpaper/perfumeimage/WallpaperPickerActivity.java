/*
 * Shows a gallery of bundled wallpaper images, decodes the selected one into a large preview off
 * the UI thread, and lets the user set it as the wallpaper, save a copy to Downloads, or share it
 * through a chooser. At startup, key/value strings from a raw resource are written into the
 * "malaysian" SharedPreferences, most string fields are read from there, and a settings JSON is
 * chosen: the local copy under "tables"/"freaks", or a newer one fetched from Firebase Realtime
 * Database. applySettings, showInterstitial, onResume and the adapter's getView re-read that JSON
 * and gate AdManager calls on daily show and click counts, the "clip" counter and the "interests"
 * flag. prefs, editor and settings are shared fields that many methods reassign.
 */
package com.meldevan.wallpaper.perfumeimage;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Gallery selection changes and button clicks are delivered to this activity itself through the
 * two listener interfaces.
 */
public class WallpaperPickerActivity extends Activity
        implements AdapterView.OnItemSelectedListener, View.OnClickListener
{
    String deniedValue;
    String performerKey;
    String splinterValue;
    private Gallery gallery ;
    String launchPlacementName;
    String obtainValue;
    String mihirKey;
    String resultButtonPlacementName;
    String resultOpenPlacementName;
    String abundantValue;
    String activeTarget;
    String admissionsKey;
    String morningValue;
    String dashboardDefault;
    String activeValue;
    String moreAppsPlacementName;
    String waitActiveValue;
    String mimeType;
    String dataKeySuffix;
    String mimeTypeColumn;
    String dateAddedColumn;
    String empty;
    String expectedSetting;
    String galleryPlacementName;
    String rocksKey;
    String beamText;
    String daviesValue;

    /**
     * Target view that ImageLoadTask fills with the decoded full-size image.
     */
    private ImageView previewView;
    /**
     * Full-size image resource ids, filled by loadResourceIds and indexed by gallery position when
     * setting, saving or sharing.
     */
    private ArrayList<Integer> wallpaperResIds;
    /**
     * Thumbnail resource ids; their count is the adapter's item count.
     */
    private ArrayList<Integer> thumbnailResIds;
    /**
     * Bitmap currently shown in previewView, recycled when the next decoded bitmap replaces it.
     */
    private Bitmap currentBitmap;
    /**
     * Decode task in flight, or null once onPostExecute has shown its result.
     */
    private ImageLoadTask loadTask;

    boolean amethystFlag;
    SharedPreferences prefs;
    String pathSeparator;
    String pathPrefix;
    String resourceType;
    String resourceName;
    String outputExtension;
    String fileSuffix;
    String cacheFolder;
    String fileExtension;
    String chooserTitle;
    /**
     * Holds the JSON parsed from "tables" in onCreate together with storedVersion.
     */
    VersionedSettings localSettings;
    VersionedSettings emotionalHolder;
    AppSettings mLocalConfig;
    /**
     * Default settings object built by saveRemoteSettings and saveLocalSettings.
     */
    AppSettings currentSettings;
    /**
     * Last copy parsed from "tables"; applySettings, getView and showInterstitial re-parse it,
     * while onResume uses whatever copy the last parse left.
     */
    AppSettings settings;
    FirebaseDatabase database;
    VersionedSettings remoteData;
    DatabaseReference dbReference;
    /**
     * Set true as soon as either callback of the version read runs, whether the read succeeded or
     * failed.
     */
    boolean loadedFromServer;
    Long remoteVersion;
    /**
     * Version of the local settings copy; after a first-time save it is set to baseVersion.
     */
    Long storedVersion;
    String databaseRoot;
    /**
     * 1 for save and 2 for share, remembered while the permission dialog is open so
     * onRequestPermissionsResult can resume that action.
     */
    int pendingAction;
    int permissionRequestCode;
    /**
     * When true, onItemSelected cancels the running decode but starts no new one; this class never
     * sets it, so it stays false.
     */
    boolean loadingDisabled;
    /**
     * Number of getView calls since the last interstitial trigger.
     */
    int viewCount;
    /**
     * Parsed from the same "justice" string as baseVersion; it bounds every random draw in
     * onCreate and is passed as the PNG quality in shareImage.
     */
    int imageQuality;
    SharedPreferences.Editor editor;
    /**
     * Number of interstitial triggers from getView; while it is 0 the first-trigger threshold
     * applies.
     */
    long galleryShowCount;
    /**
     * Number of onResume calls since this instance was created, used to skip the first resume.
     */
    long resumeCount;
    String eliminatesKey;


    /**
     * Random value from 1 to imageQuality, drawn once per onCreate and compared with
     * settings.baladhi in applySettings.
     */
    long randomPick;
    /**
     * Version stamped on freshly built default settings and the minimum storedVersion required for
     * the local copy to be applied.
     */
    long baseVersion;
    long duckVersion;

    /**
     * onCreate resets the same counters again, so each creation starts counting from zero.
     */
    public WallpaperPickerActivity() {
        viewCount = 0;

        galleryShowCount = 0;
        resumeCount = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        galleryShowCount = 0;
        resumeCount = 0;
        // Every method in this class reads and writes this same preferences file by name.
        prefs = getSharedPreferences("malaysian", MODE_PRIVATE);
        editor = prefs.edit();
        // Must run before the getString calls below because it writes the keys they read; if the
        // raw resource cannot be read, those keys are absent and each field falls back to empty.
        loadPreferencesFromRaw();
        empty = "";
        // dashboardDefault is the fallback string for the numeric keys parsed below.
        dashboardDefault = prefs.getString("dashboard", empty);
        activeTarget = prefs.getString("mahabalesvara", empty);
        performerKey = prefs.getString("performer", empty);
        admissionsKey = prefs.getString("admissions", empty);
        activeValue = prefs.getString("cleaners", empty);
        launchPlacementName = prefs.getString("warren", empty);
        galleryPlacementName = prefs.getString("statement", empty);
        eliminatesKey = prefs.getString("eliminates", empty);

        resultOpenPlacementName = prefs.getString("galloway", empty);
        resultButtonPlacementName = prefs.getString("hoops", empty);
        mihirKey = prefs.getString("mihir", empty);
        moreAppsPlacementName = prefs.getString("pick", empty);
        rocksKey = prefs.getString("rocks", empty);
        databaseRoot = prefs.getString("sadhan", empty);
        abundantValue = prefs.getString("abundant", empty);
        waitActiveValue = prefs.getString("listening", empty);
        deniedValue = prefs.getString("reload", empty);
        expectedSetting = prefs.getString("solitaire", empty);
        obtainValue = prefs.getString("sinatra", empty);
        mimeType = prefs.getString("tampa", empty);
        cacheFolder = prefs.getString("shivesh", empty);
        fileExtension = prefs.getString("mukunda", empty);
        pathPrefix = prefs.getString("schooling", empty);
        daviesValue = prefs.getString("davies", empty);
        pathSeparator = prefs.getString("dubai", empty);
        fileSuffix = prefs.getString("underworld", empty);
        outputExtension = prefs.getString("kodak", empty);
        dataKeySuffix = prefs.getString("univ", empty);
        dateAddedColumn = prefs.getString("avenues", empty);
        mimeTypeColumn = prefs.getString("harinarayan", empty);
        morningValue = prefs.getString("morning", empty);
        splinterValue = prefs.getString("splinter", empty);
        resourceType = prefs.getString("toilets", empty);
        chooserTitle = prefs.getString("tertiary", empty);
        // If neither "justice" nor "dashboard" holds a number, the fallback is empty and parseLong
        // throws NumberFormatException, ending onCreate.
        baseVersion = Long.parseLong(prefs.getString("justice", dashboardDefault));
        duckVersion = Long.parseLong(prefs.getString("duck", dashboardDefault));
        imageQuality = Integer.parseInt(prefs.getString("justice", dashboardDefault));
        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        viewCount = 0;
        AdManager.loadConfig(this);
        // nextInt(imageQuality) yields 0 to imageQuality-1, so adding 1 gives 1 to imageQuality;
        // with imageQuality 100 the pick lies in 1..100, and a value of 0 or less makes nextInt
        // throw.
        randomPick = new Random().nextInt(imageQuality) + 1;
        // A fresh editor collects all writes below into one apply.
        editor = prefs.edit();
        editor.putString("active", activeValue);
        // Launch counter: a stored 3 becomes 4.
        editor.putLong("whereby", 1 + prefs.getLong("whereby", 0));
        // These three counters restart at 0 on each creation; recordWallpaperSet and recordShare
        // increment "installer" and "purdue".
        editor.putLong("installer", 0);
        editor.putLong("purdue", 0);
        editor.putLong("pradyun", 0);
        // Each placement name gets its own random value from 1 to imageQuality under "surrounded"
        // plus the name; names that resolve to the same string share one key.
        editor.putLong("surrounded" + performerKey, new Random().nextInt(imageQuality) + 1);
        editor.putLong("surrounded" + admissionsKey, new Random().nextInt(imageQuality) + 1);
        editor.putLong("surrounded" + launchPlacementName, new Random().nextInt(imageQuality) + 1);
        editor.putLong("surrounded" + galleryPlacementName, new Random().nextInt(imageQuality) + 1);
        editor.putLong("surrounded" + resultOpenPlacementName, new Random().nextInt(imageQuality) + 1);
        editor.putLong("surrounded" + resultButtonPlacementName, new Random().nextInt(imageQuality) + 1);
        editor.putLong("surrounded" + moreAppsPlacementName, new Random().nextInt(imageQuality) + 1);
        editor.putLong("surrounded" + rocksKey, new Random().nextInt(imageQuality) + 1);
        // "interests" starts true on every launch; applySettings may clear it, and every ad gate
        // in this class requires it to be true.
        editor.putBoolean("interests", true);
        // "swingers" starts false, so error toasts stay hidden unless applySettings turns it on.
        editor.putBoolean("swingers", false);
        editor.putString("upside", prefs.getString("moderator", empty));
        editor.apply();
        // prefs is fetched again after each apply, a pattern repeated throughout this class.
        prefs = getSharedPreferences("malaysian", MODE_PRIVATE);
        // Views and resource lists are set up before the Firebase callbacks below can run.
        setupViews();
        // "tables" holds the settings JSON and "freaks" its version number.
        String storedJson = prefs.getString("tables", empty);
        localSettings = new VersionedSettings();
        storedVersion = 0L;
        if (!storedJson.equals(empty)) {
            Gson gson = new Gson();
            localSettings.thorough = gson.fromJson(storedJson, AppSettings.class);
            storedVersion = prefs.getLong("freaks", 0L);
            localSettings.telefonsex = storedVersion;
        }
        // A version of 0 means nothing usable is stored, so defaults are written and treated as
        // baseVersion; with baseVersion 5 on a first launch, "tables" gets the defaults, "freaks"
        // gets 5, and storedVersion becomes 5.
        if (storedVersion == 0L) {
            saveLocalSettings();
            storedVersion = baseVersion;
        }
        // Without a network, the local copy is applied only if its version is at least
        // baseVersion.
        if (isNetworkAvailable()) {
            try {
                if (isPlayServicesAvailable(this)) {
                    remoteVersion = null;
                    database = FirebaseDatabase.getInstance();
                    dbReference = database.getReference(databaseRoot + prefs.getString("coarse", empty)).child("telefonsex");
                    loadedFromServer = false;
                    // Only the small "telefonsex" version child is read first; the whole node is
                    // fetched later only when versions differ.
                    database.getReference(databaseRoot + prefs.getString("coarse", empty)).child("telefonsex")
                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    loadedFromServer = true;
                                    remoteVersion = dataSnapshot.getValue(Long.class);
                                    // No version on the server: the defaults are uploaded and the
                                    // remote version is treated as baseVersion.
                                    if (remoteVersion == null) {
                                        saveRemoteSettings();
                                        remoteVersion = baseVersion;
                                    }
                                    // Long.equals compares values, so equal versions keep the
                                    // local copy as it is.
                                    if (remoteVersion.equals(storedVersion)) {
                                        applySettings();
                                    } else if (remoteVersion.longValue() == 999L && storedVersion >= baseVersion) {
                                        applySettings();
                                    } else {
                                        loadRemoteSettings();
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    loadedFromServer = true;
                                    // The error message is shown only when "swingers" is true.
                                    if (getSharedPreferences("malaysian", MODE_PRIVATE).getBoolean("swingers", false)) {
                                        Toast.makeText(WallpaperPickerActivity.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                    if (storedVersion >= baseVersion) {
                                        applySettings();
                                    }
                                }
                            });
                } else {
                    // Without Google Play services the database is not used; the same fallback to
                    // the local copy applies.
                    if (getSharedPreferences("malaysian", MODE_PRIVATE).getBoolean("swingers", false)) {
                        Toast.makeText(this, "mothers", Toast.LENGTH_LONG).show();
                    }
                    if (storedVersion >= baseVersion) {
                        applySettings();
                    }
                }
            } catch (Exception e) {
                if (getSharedPreferences("malaysian", MODE_PRIVATE).getBoolean("swingers", false)) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (storedVersion >= baseVersion) {
                    applySettings();
                }
            }
        } else if (storedVersion >= baseVersion) {
            applySettings();
        }
    }

    /**
     * The result arrives in onRequestPermissionsResult, which inspects only the first grant
     * result.
     */
    private void requestStoragePermissions() {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequestCode);
    }

    /**
     * Builds default settings from preference strings and writes them, wrapped with version
     * baseVersion, to the whole node at databaseRoot plus "coarse", so the next version read finds
     * baseVersion.
     */
    private void saveRemoteSettings() {
        currentSettings = new AppSettings();
        // Each numeric key must hold a parsable number; an absent key gives empty, and parseLong
        // throws NumberFormatException.
        currentSettings.baladhi = Long.parseLong(prefs.getString("vital", empty));
        currentSettings.strauss = 0L;
        currentSettings.shifting = Long.parseLong(prefs.getString("cigars", empty));
        currentSettings.prix = Long.parseLong(prefs.getString("education", empty));
        currentSettings.ammonia = Long.parseLong(prefs.getString("karunakar", empty));
        currentSettings.wholesale = prefs.getString("punch", empty);
        currentSettings.hunter = prefs.getString("aiman", empty);
        currentSettings.spots = prefs.getString("exercise", empty);
        currentSettings.expect = expectedSetting;
        currentSettings.ducks11 = empty;
        currentSettings.ducks12 = empty;
        currentSettings.ducks21 = empty;
        currentSettings.ducks22 = empty;
        currentSettings.ducks31 = empty;
        currentSettings.ducks32 = empty;
        currentSettings.ducks41 = empty;
        currentSettings.ducks42 = empty;

        VersionedSettings wrapper = new VersionedSettings();
        wrapper.telefonsex = baseVersion;
        wrapper.thorough = currentSettings;
        // Firebase stores VersionedSettings fields as child keys, so wrapper.telefonsex ends up at the
        // "telefonsex" child that onCreate reads.
        database.getReference(databaseRoot + prefs.getString("coarse", empty)).setValue(wrapper);
    }

    /**
     * Builds the same defaults as saveRemoteSettings but stores them locally as JSON under
     * "tables" with version baseVersion under "freaks".
     */
    private void saveLocalSettings() {
        currentSettings = new AppSettings();
        currentSettings.baladhi = Long.parseLong(prefs.getString("vital", empty));
        currentSettings.strauss = 0L;
        currentSettings.shifting = Long.parseLong(prefs.getString("cigars", empty));
        currentSettings.prix = Long.parseLong(prefs.getString("education", empty));
        currentSettings.ammonia = Long.parseLong(prefs.getString("karunakar", empty));
        currentSettings.wholesale = prefs.getString("punch", empty);
        currentSettings.hunter = prefs.getString("aiman", empty);
        currentSettings.spots = prefs.getString("exercise", empty);
        currentSettings.expect = expectedSetting;
        currentSettings.ducks11 = empty;
        currentSettings.ducks12 = empty;
        currentSettings.ducks21 = empty;
        currentSettings.ducks22 = empty;
        currentSettings.ducks31 = empty;
        currentSettings.ducks32 = empty;
        currentSettings.ducks41 = empty;
        currentSettings.ducks42 = empty;

        Gson gson = new Gson();
        String settingsJson = gson.toJson(currentSettings);
        // Uses the editor created in onCreate; this call happens before onCreate applies it, and
        // the writes land in a later apply.
        editor.putLong("freaks", baseVersion);
        editor.putString("tables", settingsJson);
        editor.apply();
        prefs = getSharedPreferences("malaysian", MODE_PRIVATE);
    }

    /**
     * Downloads the whole settings node, saves its settings part as JSON and its version locally,
     * then applies it.
     */
    private void loadRemoteSettings() {
        database.getReference(databaseRoot + prefs.getString("coarse", empty)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                remoteData = null;
                remoteData = dataSnapshot.getValue(VersionedSettings.class);

                // A null snapshot value leaves the local copy untouched and applies nothing.
                if (remoteData != null) {
                    editor = prefs.edit();
                    Gson gson = new Gson();
                    String settingsJson = gson.toJson(remoteData.thorough);
                    editor.putString("tables", settingsJson);
                    // Storing the remote version makes the next launch's equality check in
                    // onCreate pass until the server version changes.
                    editor.putLong("freaks", remoteData.telefonsex);
                    editor.apply();
                    prefs = getSharedPreferences("malaysian", MODE_PRIVATE);
                    applySettings();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // This toast is shown without checking "swingers", unlike the other error paths.
                Toast.makeText(WallpaperPickerActivity.this, "regis", Toast.LENGTH_LONG).show();
                // Falls back to the local copy, as the failed version read in onCreate does.
                if (storedVersion >= baseVersion) {
                    applySettings();
                }
            }
        });
    }

    /**
     * Parses the stored JSON into settings, may clear "interests", and then either turns on
     * "swingers" or starts the launch ad and preloads the gallery ad.
     */
    private void applySettings() {

        Gson gson = new Gson();
        String json = prefs.getString("tables", empty); // obtaining the stored JSON
        settings = gson.fromJson(json, AppSettings.class);
        // With baladhi 30 and imageQuality 100, picks 31 through 100 clear "interests", so 70 of
        // the 100 possible picks disable every ad gate for this launch.
        if(randomPick > settings.baladhi) {
            editor.putBoolean("interests", false);
            editor.apply();
            prefs = getSharedPreferences("malaysian", MODE_PRIVATE);
        }
        // A match with deniedValue turns on error toasts and skips all ad setup below.
        if (settings.expect.equals(deniedValue))
        {
            editor.putBoolean("swingers", true);
            editor.apply();
            prefs = getSharedPreferences("malaysian", MODE_PRIVATE);
        }
        else {
            // Null ducks fields are replaced with "" before they reach the AdPlacement constructor.
            if(settings.ducks21 == null){settings.ducks21 = "";}
            AdPlacement launchPlacement = new AdPlacement(settings.ducks21);
            // All four conditions must hold: both AdManager counts below the limits, "clip" still
            // 0, and "interests" not cleared by the pick above.
            if(AdManager.todayShows(this, launchPlacementName) < launchPlacement.dailyShows && AdManager.todayClicks(this, launchPlacementName) < launchPlacement.dailyClicks && prefs.getLong("clip", 0)<1 && prefs.getBoolean("interests", false))
            {
                // The launch ad is shown only when AdManager agrees given the placement's delay,
                // interval and maximum count.
                if(AdManager.shouldShowOnEntry(this, launchPlacementName, launchPlacement.delayShow, launchPlacement.showEvery, launchPlacement.maxShown))
                {
                    // The network is chosen before loading, so loadAndShow uses this placement's
                    // network.
                    AdManager.setNetwork(launchPlacement.network);
                    AdManager.loadAndShow(launchPlacement.adUnitId, this, launchPlacement.waitTime, launchPlacementName);
                }
            }
            if(settings.ducks22 == null){settings.ducks22 = "";}
            // The gallery ad is only preloaded here; showInterstitial and onResume later show or
            // replace it.
            AdPlacement galleryPlacement = new AdPlacement(settings.ducks22);
            if(AdManager.todayShows(this, galleryPlacementName) < galleryPlacement.dailyShows && AdManager.todayClicks(this, galleryPlacementName) < galleryPlacement.dailyClicks && prefs.getLong("clip", 0)<1 && prefs.getBoolean("interests", false))
            {
                AdManager.setNetwork(galleryPlacement.network);
                AdManager.preload(galleryPlacement.adUnitId, this, galleryPlacementName);
            }
        }


    }

    /**
     * Checks only the write permission; the read permission is requested alongside it but not
     * checked here.
     */
    public boolean hasStoragePermission() {return ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;}

    /**
     * Decodes the full-size image at a gallery position in the background and swaps it into the
     * preview on the UI thread.
     */
    class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        BitmapFactory.Options options;
        WallpaperPickerActivity activity;

        ImageLoadTask(WallpaperPickerActivity activity) {
            this.activity = activity;
            // Each task owns its Options, so cancelDecode aborts only this task's decode.
            this.options = new BitmapFactory.Options();
            this.options.inDither = false;
            this.options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks BitmapFactory to stop a decode that is already running, and
         * cancel(true) marks the task cancelled and interrupts its thread.
         */
        void cancelDecode() {
            this.options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... integers) {
            if (isCancelled()) {
                return null;
            } else {
                try {
                    return BitmapFactory.decodeResource(activity.getResources(), activity.wallpaperResIds.get(integers[0]), this.options);
                } catch (OutOfMemoryError outofmemoryerror) {
                    return null;
                }
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            // A result that arrives after cancellation is recycled and never shown.
            if (isCancelled() || this.options.mCancel) {
                bitmap.recycle();
                return;
            }
            // The previous bitmap is recycled only once a new one is ready, so a failed decode
            // leaves the old preview intact.
            if (activity.currentBitmap != null) {
                activity.currentBitmap.recycle();
            }
            ImageView imageView = activity.previewView;
            imageView.setImageBitmap(bitmap);
            activity.setCurrentBitmap(activity, bitmap);
            Drawable drawable = imageView.getDrawable();
            // Filtering smooths the image when the view scales it, and dithering reduces banding.
            drawable.setFilterBitmap(true);
            drawable.setDither(true);
            imageView.postInvalidate();
            // Clearing the reference tells onItemSelected and onDestroy there is no decode left to
            // cancel.
            activity.setLoadTask(activity, null);
        }
    }

    /**
     * Static setter the inner decode task uses to store the bitmap on the activity.
     */
    static void setCurrentBitmap(WallpaperPickerActivity activity, Bitmap currentBitmap) {
        activity.currentBitmap = currentBitmap;
    }

    static void setLoadTask(WallpaperPickerActivity activity, ImageLoadTask loadTask) {
        activity.loadTask = loadTask;
    }

    /**
     * Supplies one thumbnail view per entry in thumbnailResIds; items and ids are the positions
     * themselves.
     */
    private class WallpaperAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        WallpaperPickerActivity activity;

        WallpaperAdapter(WallpaperPickerActivity activity) {
            this.activity = activity;
            this.inflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return activity.thumbnailResIds.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Every call counts toward viewCount, which resets after each showInterstitial. The first
         * trigger needs viewCount - 5 > shifting: with shifting 10, that is the 16th view. Later
         * triggers need viewCount > prix: with prix 20, every 21st view.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // Inside this inner class viewCount and activity.viewCount are the same field, because
            // activity is the enclosing instance.
            viewCount++;
            // The JSON is parsed on every call, so changes stored by loadRemoteSettings take
            // effect for later views.
            String json = prefs.getString("tables", empty); // obtaining the stored JSON
            Gson gson = new Gson();
            settings = gson.fromJson(json, AppSettings.class);
            // Gson returns null for an empty string, so with nothing stored in "tables" no
            // interstitial is triggered.
            if(settings != null) {
                if (galleryShowCount == 0) {
                    if ((activity.viewCount - 5) > settings.shifting) {
                        activity.showInterstitial();
                        activity.viewCount = 0;
                        galleryShowCount++;
                    }
                }
                else {
                    if (viewCount > settings.prix) {
                        activity.showInterstitial();
                        activity.viewCount = 0;
                        galleryShowCount++;
                    }
                }

            }
            ImageView imageView;
            if (convertView == null) {
                // The inflated layout's root must be an ImageView for this cast to succeed;
                // recycled views are reused as is.
                imageView = (ImageView) this.inflater.inflate(R.layout.trustee, parent, false);
            } else {
                imageView = (ImageView) convertView;
            }

            int actual = activity.thumbnailResIds.get(position);
            imageView.setImageResource(actual);
            Drawable thumbDrawable = imageView.getDrawable();
            if (thumbDrawable != null) {
                thumbDrawable.setDither(true);
            } else {
                // Logged when the resource gives no drawable; the view is still returned.
                Log.e("theaters", String.format("debugging", actual, position));
            }

            return imageView;
        }
    }

    /**
     * Names from wallpaperArrayResId fill wallpaperResIds, and names from thumbnailArrayResId fill
     * thumbnailResIds. Names that do not resolve are skipped, so list positions match array
     * positions only when every name resolves. saveImage relies on that match.
     */
    private void loadResourceIds(Resources res, String pkg, int wallpaperArrayResId, int thumbnailArrayResId) {
        String[] wallpapers = res.getStringArray(wallpaperArrayResId);

        for (final String wallpaper : wallpapers) {
            // getIdentifier returns 0 for a name with no resource of resourceType, and such names
            // are dropped.
            int resId = res.getIdentifier(wallpaper, resourceType, pkg);
            if (resId != 0) {
                wallpaperResIds.add(resId);
            }
        }

        String[] thumbnails = res.getStringArray(thumbnailArrayResId);

        for (final String thumbnail : thumbnails) {
            int resId = res.getIdentifier(thumbnail, resourceType, pkg);
            if (resId != 0) {
                thumbnailResIds.add(resId);
            }
        }
    }

    /**
     * Streams the raw resource into the system wallpaper; the stream is closed by
     * try-with-resources. On IOException the result is not set and the counters are not updated.
     */
    private void setWallpaperAt(int position) {
        try (InputStream stream = getResources().openRawResource(wallpaperResIds.get(position))) {
            setWallpaper(stream);
            setResult(RESULT_OK);
            recordWallpaperSet();
        } catch (IOException e) {
            Log.e("clue", e.getMessage());
        }
    }

    /**
     * Fresh lists are built from R.array.liked for full images and R.array.daring for thumbnails;
     * this must happen before the adapter is attached.
     */
    private void initResourceLists() {
        thumbnailResIds = new ArrayList<Integer>(24);
        wallpaperResIds = new ArrayList<Integer>(24);
        loadResourceIds(getResources(), getApplication().getPackageName(), R.array.liked, R.array.daring);

    }

    /**
     * Copies "manth" into "approach", increments two counters, then starts the decorated activity.
     */
    public void recordWallpaperSet() {
        editor = prefs.edit();
        editor.putString("approach", prefs.getString("manth", empty));

        editor.putLong("installer", (1 + prefs.getLong("installer", 0)));
        editor.putLong("reasoning", 1 + prefs.getLong("reasoning", 0));
        editor.apply();
        prefs = getSharedPreferences("malaysian", MODE_PRIVATE);
        startActivity(new Intent(this, decorated.class));
    }

    /**
     * Builds "approach" from the same parts as saveImage's file path, using resourceName set
     * there, so this must run only after saveImage succeeds.
     */
    public void recordShare() {
        editor = prefs.edit();
        editor.putString("approach", prefs.getString("tuition", empty) + prefs.getString("sahil", empty) + pathPrefix + resourceName + fileExtension + outputExtension);

        editor.putLong("purdue", (1 + prefs.getLong("purdue", 0)));
        editor.putLong("jalil", 1 + prefs.getLong("jalil", 0));
        editor.apply();
        prefs = getSharedPreferences("malaysian", MODE_PRIVATE);
        startActivity(new Intent(this, decorated.class));
    }

    /**
     * Applies the same four-part check as applySettings before calling into AdManager.
     */
    private void showInterstitial() {
        String json = prefs.getString("tables", empty); // obtaining the stored JSON
        Gson gson = new Gson();
        settings = gson.fromJson(json, AppSettings.class);
        if(settings.ducks22 == null){settings.ducks22 = "";}
        AdPlacement galleryPlacement = new AdPlacement(settings.ducks22);
        if(AdManager.todayShows(this, galleryPlacementName) < galleryPlacement.dailyShows && AdManager.todayClicks(this, galleryPlacementName) < galleryPlacement.dailyClicks && prefs.getLong("clip", 0)<1 && prefs.getBoolean("interests", false))
        {
            // An ad is shown only when the entry rule agrees and one is already preloaded;
            // otherwise nothing appears, though getView still resets its count.
            if(AdManager.shouldShowOnEntry(this, galleryPlacementName, galleryPlacement.delayShow, galleryPlacement.showEvery, galleryPlacement.maxShown) && AdManager.isPreloaded(this)) {

                AdManager.showPreloaded(this, galleryPlacement.waitTime, galleryPlacementName);
            }
        }

    }

    private void setupViews() {
        viewCount = 0;
        setContentView(R.layout.linda);
        initResourceLists();
        setContentView(R.layout.linda);
        gallery = findViewById(R.id.iron);
        // The adapter reads thumbnailResIds, which initResourceLists has just filled.
        gallery.setAdapter(new WallpaperAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // Selection callbacks fire only after a fling settles, so flinging past many items does
        // not start a decode for each one.
        gallery.setCallbackDuringFling(false);

        // The three buttons set the wallpaper, save a copy, and share; onClick tells them apart by
        // id.
        findViewById(R.id.detox).setOnClickListener(this);
        findViewById(R.id.attendees).setOnClickListener(this);
        findViewById(R.id.full).setOnClickListener(this);

        previewView = findViewById(R.id.orthopedic);
    }

    /**
     * Decodes the full image, writes it as PNG under a cache subfolder, then offers it to other
     * apps through a FileProvider content URI. The file name is the same on each call, so each
     * share overwrites the previous file.
     */
    private void shareImage(int position) {
        InputStream raw = getResources().openRawResource(wallpaperResIds.get(position));
        Bitmap bitmap = BitmapFactory.decodeStream(raw);
        try {
            raw.close();

            File cachePath = new File(getCacheDir(), cacheFolder);
            cachePath.mkdirs();
            // The path here and the File built below must name the same file, so their name parts
            // have to stay in step.
            FileOutputStream stream = new FileOutputStream(cachePath + pathSeparator + mimeType + fileExtension + fileSuffix);
            // PNG is a lossless format, the quality value is ignored
            bitmap.compress(Bitmap.CompressFormat.PNG, imageQuality, stream);
            stream.close();
        } catch (IOException e) {
            // On a write failure nothing is shared.
            e.printStackTrace();
            return;
        }
        File imagePath = new File(getCacheDir(), cacheFolder);


        // The authority string must match the authority of this app's FileProvider, or
        // getUriForFile throws IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(this, "com.meldevan.wallpaper.perfumeimage", new File(imagePath, mimeType + fileExtension + fileSuffix));

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temporary permission for the receiving app to read this file
            // The MIME type comes from the provider, based on the file name.
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing the ads before super.onDestroy frees AdManager's hold on this activity.
        AdManager.release(this);

        super.onDestroy();
        // A running decode is cancelled, so its result is never delivered to this destroyed
        // activity.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // Cancelling the previous decode ensures only the most recent selection reaches the
        // preview.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecode();
        }

        if (!loadingDisabled)
            loadTask = (ImageLoadTask) new ImageLoadTask(this).execute(position);
    }

    @Override
    public void onNothingSelected(AdapterView parent) {

    }





    /**
     * The first resume, which follows onCreate, only counts; later resumes make sure the gallery
     * ad is preloaded under the same gates as applySettings.
     */
    @Override
    protected void onResume() {
        super.onResume();
        prefs = getSharedPreferences("malaysian", MODE_PRIVATE);
        resumeCount++;

        String value = prefs.getString("active", empty);
        if(value.equals(activeTarget))
        {

        }
        if(resumeCount > 1)
        {
            boolean val= false;
            if(resumeCount == 2  )
            {
                if(!prefs.getString("active", empty).equals(waitActiveValue))
                {
                    prefs.getString("active", empty).equals(waitActiveValue);
                }
                val = true;

            }
            if(resumeCount > 2)
            {
                val = true;
            }
            if(val)
            {

                // Relies on settings left by the last parse, since this method does not parse
                // "tables" itself.
                if(settings.ducks22 == null){settings.ducks22 = "";}
                AdPlacement galleryPlacement = new AdPlacement(settings.ducks22);
                if(AdManager.todayShows(this, galleryPlacementName) < galleryPlacement.dailyShows && AdManager.todayClicks(this, galleryPlacementName) < galleryPlacement.dailyClicks && prefs.getLong("clip", 0)<1 && prefs.getBoolean("interests", false))
                {
                    if(AdManager.isPreloaded(this))
                    {
                        // A preloaded ad for a different placement is released and replaced by the
                        // gallery placement's ad.
                        if(!AdManager.preloadedPlacement.equals(galleryPlacementName)) {

                            AdManager.release(this);

                            AdManager.setNetwork(galleryPlacement.network);
                            AdManager.preload(galleryPlacement.adUnitId, this, galleryPlacementName);
                        }
                    }
                    else
                    {
                        // Nothing is preloaded, so the gallery ad is loaded now.
                        AdManager.setNetwork(galleryPlacement.network);
                        AdManager.preload(galleryPlacement.adUnitId, this, galleryPlacementName);
                    }
                }

            }
            if(!val)
                finish();
        }

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.detox) {

            setWallpaperAt(gallery.getSelectedItemPosition());

        }
        else if (i == R.id.attendees) {
            // Below Android 6.0 storage permission is granted at install time, so the action runs
            // at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasStoragePermission()) {  //if storage permission already allowed then go into saving the photo
                    if (saveImage(gallery.getSelectedItemPosition())) {
                        recordShare();
                    }
                } else {
                    // The action is remembered so it can resume once the user answers the
                    // permission dialog.
                    pendingAction = 1;
                    requestStoragePermissions();
                }
            } else {
                if (saveImage(gallery.getSelectedItemPosition())) {
                    recordShare();
                }
            }


        }
        else if (i == R.id.full) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasStoragePermission()) {  //if storage permission already allowed then go into sharing the photo
                    shareImage(gallery.getSelectedItemPosition());
                } else {
                    pendingAction = 2;
                    requestStoragePermissions();
                }
            } else {
                shareImage(gallery.getSelectedItemPosition());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked; the pending action then runs for the gallery's
        // current selection.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {  //permission allowed

            if(pendingAction == 1) {
                if (saveImage(gallery.getSelectedItemPosition())) {
                    recordShare();
                }
            }
            if(pendingAction == 2)
            {
                shareImage(gallery.getSelectedItemPosition());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // All activity results are passed to AdManager.handleActivityResult without checking requestCode.
        AdManager.handleActivityResult(requestCode, resultCode, data);
    }


    /**
     * position indexes R.array.liked directly, and it points to the same image as wallpaperResIds
     * only when every name in that array resolved. Returns false when the copy fails.
     */
    private boolean saveImage(int position) {
        Bitmap bitmap = BitmapFactory.decodeStream(getResources().openRawResource(wallpaperResIds.get(position)));
        resourceName = getResources().getStringArray(R.array.liked)[position];
        String path;

        // The folder is the public Downloads directory followed by pathSeparator and the "sahil"
        // value; the file name parts come next.
        path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+pathSeparator+prefs.getString("sahil", empty) ;
        String filePath = path + pathPrefix + resourceName + fileExtension + outputExtension;
        File outputFile = new File(filePath);
        // The image is reopened by resource name rather than by position, so the copied bytes are
        // the raw resource, not the decoded bitmap.
        InputStream in = getResources().openRawResource(getResources().getIdentifier(resourceName, resourceType, getPackageName()));
        try {
            // Any IOException during the copy makes saveImage return false, and no share is
            // recorded.
            copyStream(in, outputFile);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Copies input into output, creating parent directories first, then registers the file with
     * the media store. Both streams are closed, also when the copy fails.
     */
    public void copyStream(InputStream input, File output) throws IOException {

        output.getParentFile().mkdirs();
        output.createNewFile();//if file already exists will do nothing
        // An existing file is truncated, so saving the same image again replaces its content.
        FileOutputStream out = new FileOutputStream(output);
        byte[] buffer = new byte[1024];
        int read;
        try {
            // read returns -1 at the end of the stream, which ends the loop; each pass copies up
            // to 1024 bytes.
            while ((read = input.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } finally {
            input.close();
            out.close();
        }
        // The file is registered only after both streams have been closed successfully.
        addToMediaStore(output);

    }
    /**
     * Inserts a row for the saved file into the external images table, with column names and the
     * MIME prefix taken from preference strings and the time in milliseconds.
     */
    private void addToMediaStore(File file){
        ContentValues cv = new ContentValues();
        cv.put(pathPrefix + dataKeySuffix, file.getAbsolutePath());
        cv.put(mimeTypeColumn, mimeType +"/*");
        cv.put(dateAddedColumn, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,cv);
    }
    /**
     * Returns true when the path already exists or mkdirs created it, and logs and returns false
     * otherwise.
     */
    public static boolean ensureDirectory(String dirPath)
    {
        boolean dirExists = true;

        File dirFile = new File(dirPath);
        // check if directory exists
        if (!dirFile.exists())
        {
            dirExists = dirFile.mkdirs();
        }
        if(!dirExists){
            Log.e("tees :: ", "classrooms");
        }
        return dirExists;
    }

    /**
     * Only ConnectionResult.SUCCESS counts; missing, outdated or disabled services all return
     * false.
     */
    public boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        if (result != ConnectionResult.SUCCESS) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * XORs each character of s with the key character at the same index and emits the result as
     * lowercase hex. For example, 'A' (0x41) with 'a' (0x61) gives 0x20, written as "20". A result
     * above 0xFF yields more than two digits, and xorDecode cannot invert it.
     */
    private static String xorEncode(String s, String key) {
        // Make sure that key is longer than or equal to s
        String ret = "";
        // The key is doubled until it covers every character of s.
        while (key.length() < s.length())
        {
            key += key;
        }

        // Loop through each character in string s
        for (int i = 0; i < s.length(); i++)
        {
            // Convert the character into ascii value
            int x = Integer.valueOf(s.charAt(i));

            // XOR ascii value of character with ascii value of key
            int y = Integer.valueOf(key.charAt(i));

            // Add value to string to be returned
            String hex = Integer.toHexString(x ^ y);

            // Pad hex with leading zeros if it isn't of length 2
            if(hex.length()<2){
                hex = "0"+hex;
            }
            // Appends each hex pair, so the output is twice as long as s when every character fits
            // in two digits.
            ret = (i==0) ? hex : ret + hex;

        }
        return ret;
    }

    /**
     * Inverts xorEncode by reading two hex digits at a time and XORing them with key character
     * i/2, so "20" with key 'a' gives 'A'. An odd-length s makes the last substring call throw.
     */
    private static String xorDecode(String s, String key) {
        String ret = "";
        // Make sure that key has a character for every hex pair in s
        while (key.length() < s.length()/2)
        {
            // Each hex pair needs one key character, so the key is doubled until it reaches half
            // the length of s.
            key += key;
        }

        // Loop through each hex pair in string s
        for (int i = 0; i < s.length();i+=2){
            // Parse the next two hex digits of s
            int x = Integer.parseInt(s.substring(i,i+2),16);

            // XOR with ascii value of character in key
            int y = key.charAt(i/2);

            // Append decoded character
            ret += Character.toString((char) (x ^ y));
        }
        return ret;
    }

    /**
     * Reads the raw resource, decodes it with xorDecode, and stores each line of the form "key"
     * ... "value" as a string preference. For example, a line reading "a" : "b" splits on quotes
     * into "", a, " : ", b, so key a gets value b. Lines with fewer than four parts are skipped.
     * The return value is empty on every path, so callers rely only on the preferences it writes.
     */
    private String loadPreferencesFromRaw() {
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        String prefsAutoGen;
        prefsAutoGen = empty;

        try {
            // Open the encoded preferences file in the raw folder
            inputStream = getResources().openRawResource(R.raw.retain);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            // The buffer is sized from available(), and a single read fills it.
            char[] chars = new char[inputStream.available()];
            bufferedReader.read(chars);
            bufferedReader.close();
            prefsAutoGen = new String(chars);
            String encoded = prefsAutoGen;

            // The key is itself computed at run time by xorEncode from two string literals, and
            // the hex string it returns is used as the XOR key.
            String decoded = xorDecode(encoded,xorEncode("com.meldevan.wallpaper.perfumeimagegoogle", "egamiemufrep.repapllaw.emufrep.moc"));

            // prefs must already be open, which onCreate ensures before calling this method.
            editor = prefs.edit();
            String lines[] = decoded.split("\n");
            for(int i = 0; i < lines.length; i++)
            {
                String[] arrayString = lines[i].split("\"");
                if(arrayString.length > 3) {
                    String prefKey = arrayString[1];
                    String prefValue = arrayString[3];

                    editor.putString(prefKey, prefValue);
                }
            }
            // All parsed pairs are committed in one apply; a later line with the same key
            // overwrites an earlier one.
            editor.apply();
            prefs = getSharedPreferences("malaysian", MODE_PRIVATE);
        } catch (IOException e) {
            // On a read failure nothing is applied, so none of the keys from the resource are
            // written.
            Log.e("ContentValues", e.getMessage());

            return "";
        } finally {
            try {
                if(bufferedReader != null)
                    bufferedReader.close();
            } catch (IOException e) {
                Log.e("ContentValues", e.getMessage());
            }
        }
        return "";
    }
}
