package com.meldevan.wallpaper.perfumeimage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/** What the screen tests share: the app's preferences, launches and the remote settings node. */
abstract class Screens {
    private static int units;

    @Before
    public void setUp() {
        FirebaseDatabase.getInstance().getReference("/").setValue(null);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("malaysian", Context.MODE_PRIVATE);
    }

    static String pref(String key) {
        return prefs().getString(key, "");
    }

    static WallpaperPickerActivity launch() {
        WallpaperPickerActivity activity = Robolectric.buildActivity(WallpaperPickerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static AppSettings localSettings() {
        return new Gson().fromJson(pref("tables"), AppSettings.class);
    }

    /** After a launch: publishes the local settings, changed, as the next remote version. */
    static String publish(Consumer<AppSettings> change) {
        AppSettings settings = localSettings();
        settings.baladhi = Long.parseLong(pref("justice"));  // every launch takes the ads path
        change.accept(settings);
        VersionedSettings remote = new VersionedSettings();
        remote.telefonsex = prefs().getLong("freaks", 0) + 1;
        remote.thorough = settings;
        String node = pref("sadhan") + pref("coarse");
        FirebaseDatabase.getInstance().getReference(node).setValue(remote);
        return node;
    }

    /** A placement on the network named under that key, within all caps, showing at once. */
    static String placement(String networkKey, long wait) {
        String unit = (networkKey.equals("oversized") ? "game#video" : "unit-") + ++units;
        return pref(networkKey) + "," + unit + ",5,5,0,1,1000," + wait;
    }

    static long determines(android.app.Activity activity, String placementKey) {
        return AdManager.todayShows(activity, pref(placementKey));
    }
}
