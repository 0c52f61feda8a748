/*
 * Shows a screen of eight entries, each with a title, a caption and an image, all read from the
 * "malaysian" SharedPreferences file. Tapping an image passes that image's stored id to
 * openStorePage. openStorePage first tries a store URI inside one stored package and otherwise
 * opens a web URI. While the screen is being built, it copies the "mihir" value into "active" and
 * decides once whether AdManager should load and show an ad for the "pick" placement. The share
 * menu item sends the "league" prefix followed by this app's package name.
 */
package com.meldevan.wallpaper.perfumeimage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

/**
 * Every text and link prefix comes from preferences, so the layout's wording and targets change
 * only through the stored values.
 */
public class confess extends Activity {

    /**
     * MIME type for the share intent, read from "kalki".
     */
    String shareType;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    /**
     * Prefix read from "genocide". openStorePage appends an id to it for its first,
     * package-targeted attempt.
     */
    String storeUriPrefix;
    /**
     * Prefix read from "league". It is used for the web fallback in openStorePage and for the
     * shared text.
     */
    String webUriPrefix;
    /**
     * Placement name read from "pick". AdManager uses it to look up today's counts and to tag the
     * ad it shows.
     */
    String placementName;
    String linkPrefix;
    String blogshares;

    /**
     * Package name read from "kudoz". openStorePage compares each resolved activity's package
     * against it.
     */
    String storePackage;
    /**
     * Value read from "mihir" and stored under "active" in onCreate.
     */
    String activeValue;
    String empty;

    String poster;

    /**
     * Closes the screen. It takes a single View parameter, which is the signature a layout onClick
     * handler needs.
     */
    public void exits(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view id looked up below must exist in R.layout.treo, because each result is used
        // without a null check.
        setContentView(R.layout.treo);
        Button closeButton = findViewById(R.id.neglect);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });


        // Every missing key falls back to empty, the empty string. Unset entries then show
        // blank text, and their images open the bare prefix.
        prefs = getSharedPreferences("malaysian", MODE_PRIVATE);
        empty = "";
        activeValue = prefs.getString("mihir", empty);
        placementName = prefs.getString("pick", empty);
        storeUriPrefix = prefs.getString("genocide", empty);
        webUriPrefix = prefs.getString("league", empty);
        linkPrefix = prefs.getString("pardon", empty);
        blogshares = prefs.getString("vested", empty);
        storePackage = prefs.getString("kudoz", empty);
        shareType = prefs.getString("kalki", empty);
        poster = prefs.getString("schooling", empty);
        // Writes through a fresh getSharedPreferences handle for the same file, so the value is
        // visible to prefs as well. decorated.onResume later reads this "active" key.
        getSharedPreferences("malaysian", MODE_PRIVATE).edit().putString("active", activeValue).apply();


        final TextView headerView = findViewById(R.id.passed);
        // The header text comes from "khushal".
        headerView.setText(prefs.getString("khushal", empty));

        final TextView title1 = findViewById(R.id.lore);
        title1.setText(prefs.getString("bling", empty));

        final ImageView image1 = findViewById(R.id.recall);

        final TextView caption1 = findViewById(R.id.thangarajan);
        // All eight captions are filled from the same "raja" key, so they always show identical
        // text.
        caption1.setText(prefs.getString("raja", empty));

        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each image passes its own stored id to openStorePage. An empty id still launches,
                // using only the prefix.
                openStorePage(confess.this, prefs.getString("shaped", empty));
            }
        });


        final TextView title2 = findViewById(R.id.umbrella);
        title2.setText(prefs.getString("tulsa", empty));

        final ImageView image2 = findViewById(R.id.prevailing);

        final TextView caption2 = findViewById(R.id.glamour);
        caption2.setText(prefs.getString("raja", empty));

        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStorePage(confess.this, prefs.getString("offline", empty));
            }
        });

        final TextView title3 = findViewById(R.id.malhar);
        title3.setText(prefs.getString("bundles", empty));

        final ImageView image3 = findViewById(R.id.upholstery);

        final TextView caption3 = findViewById(R.id.uttam);
        caption3.setText(prefs.getString("raja", empty));

        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStorePage(confess.this, prefs.getString("charters", empty));
            }
        });

        final TextView title4 = findViewById(R.id.harris);
        title4.setText(prefs.getString("fixtures", empty));

        final ImageView image4 = findViewById(R.id.jenya);

        final TextView caption4 = findViewById(R.id.scored);
        caption4.setText(prefs.getString("raja", empty));

        image4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStorePage(confess.this, prefs.getString("radhak", empty));
            }
        });

        final TextView title5 = findViewById(R.id.disasters);
        title5.setText(prefs.getString("dwelling", empty));

        final ImageView image5 = findViewById(R.id.react);

        final TextView caption5 = findViewById(R.id.fronts);
        caption5.setText(prefs.getString("raja", empty));

        image5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStorePage(confess.this, prefs.getString("diffuse", empty));
            }
        });

        final TextView title6 = findViewById(R.id.breaks);
        title6.setText(prefs.getString("riddle", empty));

        final ImageView image6 = findViewById(R.id.demons);

        final TextView caption6 = findViewById(R.id.concerto);
        caption6.setText(prefs.getString("raja", empty));

        image6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStorePage(confess.this, prefs.getString("shawn", empty));
            }
        });

        final TextView title7 = findViewById(R.id.reboot);
        title7.setText(prefs.getString("produced", empty));

        final ImageView image7 = findViewById(R.id.laws);

        final TextView caption7 = findViewById(R.id.lekh);
        caption7.setText(prefs.getString("raja", empty));

        image7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStorePage(confess.this, prefs.getString("fracture", empty));
            }
        });

        final TextView title8 = findViewById(R.id.namdev);
        title8.setText(prefs.getString("tesco", empty));

        final ImageView image8 = findViewById(R.id.administer);

        final TextView caption8 = findViewById(R.id.flavored);
        caption8.setText(prefs.getString("raja", empty));

        image8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStorePage(confess.this, prefs.getString("theatres", empty));
            }
        });

        final RelativeLayout mainLayout = findViewById(R.id.mainLL);
        mainLayout.setBackgroundColor(Color.BLACK);
        // Parses the JSON stored under "tables" into AppSettings. Only its ducks41 string is used
        // on this screen.
        AppSettings settings = new Gson().fromJson(prefs.getString("tables", ""), AppSettings.class);

        // Makes sure AdPlacement is built from an empty string rather than null when the field is
        // absent.
        if (settings.ducks41 == null) settings.ducks41 = "";
        // Runs before any of the AdManager count queries in the condition below.
        AdManager.loadConfig(this);

        // From the ducks41 string the placement supplies the daily show and click limits, the
        // delay, interval and maximum values for shouldShowOnEntry, and the network, ad unit id
        // and wait time.
        final AdPlacement placement = new AdPlacement(settings.ducks41);

        // All five conditions must hold. "clip" below 1 means that stored counter was never
        // incremented, and "interests" defaults to false. Because && short-circuits, shouldShowOnEntry runs
        // only when the earlier checks pass.
        boolean displaying = AdManager.todayShows(confess.this, placementName) < placement.dailyShows && AdManager.todayClicks(confess.this, placementName) < placement.dailyClicks && prefs.getLong("clip", 0) < 1L && prefs.getBoolean("interests" , false) && AdManager.shouldShowOnEntry(confess.this, placementName, placement.delayShow, placement.showEvery, placement.maxShown);
        if (displaying) {
            // The network is set before loadAndShow, so the load goes through the placement's
            // network.
            AdManager.setNetwork(placement.network);
            AdManager.loadAndShow(placement.adUnitId, confess.this, placement.waitTime, placementName);

        }
    }


    /**
     * Inflates R.menu.round, which contains the action_share item handled below.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.round, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only action_share is handled here. Any other item goes to the superclass.
        if (id == R.id.action_share) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The shared text is the "league" prefix joined with this app's package name.
            // openStorePage falls back to the same prefix.
            intent.putExtra(Intent.EXTRA_TEXT, webUriPrefix + getPackageName());
            intent.setType(shareType);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Opens storeUriPrefix + id with the activity of the package stored under "kudoz" when that package
     * can handle it. Otherwise it opens webUriPrefix + id with whatever handler the system chooses.
     */
    public void openStorePage(Context context, String appName) {
        // Stays false unless the package-targeted launch below is started. The web fallback
        // depends on that.
        boolean installed = false;
        Intent act = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUriPrefix + appName));
        final PackageManager pm = context.getPackageManager();
        // Lists every activity able to view the store URI, whatever package it belongs to.
        List<ResolveInfo> appRes = pm.queryIntentActivities(act, 0);
        for (ResolveInfo r : appRes) {
            // The first resolved activity from storePackage wins, and the break stops the loop
            // after one launch.
            if (r.activityInfo.applicationInfo.packageName.equals(storePackage)) {
                ActivityInfo activityInfo = r.activityInfo;
                ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                // These flags open the store activity in its own task, reset that task when needed
                // and clear any activities above the target.
                act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                act.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                act.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Naming the component makes the intent explicit, so no chooser appears even when
                // several apps match.
                act.setComponent(name);
                context.startActivity(act);
                installed = true;
                break;
            }
        }
        // With no handler for the URI nothing opens and the screen stays.
        if (!installed) {
            // The fallback uses the other prefix with the same id. For a prefix P and id "abc",
            // the URI is "Pabc".
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUriPrefix + appName));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed straight to AdManager.handleActivityResult; nothing else is done with them here.
        AdManager.handleActivityResult(requestCode, resultCode, data);


    }

}
