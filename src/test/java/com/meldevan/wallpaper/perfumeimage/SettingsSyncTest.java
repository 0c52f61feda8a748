/*
 * Tests how a launch reconciles the settings stored locally under tables, at the version stored
 * under freaks, with the versioned node in the Firebase database. The cases are an empty node,
 * equal versions, a remote version of 999, no network, a differing remote version, and the expect
 * value stored under reload. Whether a local copy or a published change took effect is judged by
 * whether the placement under ducks21 counts a show on the next launch.
 */
package com.meldevan.wallpaper.perfumeimage;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsSyncTest extends Screens {
    /**
     * Returns whatever the listener has stored by the time the call returns; if it has not fired
     * yet, the result is null.
     */
    private static VersionedSettings remote(String node) {
        VersionedSettings[] found = new VersionedSettings[1];
        FirebaseDatabase.getInstance().getReference(node).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                found[0] = snapshot.getValue(VersionedSettings.class);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        return found[0];
    }

    /** Gives the local settings, at their version, an AdMob placement that shows on launch. */
    private static void placeLocally() {
        AppSettings settings = localSettings();
        // baladhi is set from justice so the launch takes the ads path, as publish does; the
        // version is left as it is, so only the local copy changes.
        settings.baladhi = Long.parseLong(pref("justice"));
        settings.ducks21 = placement("civil", 0);
        // Storing the JSON back under tables is what the next launch reads as the local copy.
        prefs().edit().putString("tables", new Gson().toJson(settings)).apply();
    }

    @Test
    public void withNoRemoteNodeTheDefaultsAreWrittenToIt() {
        launch();
        VersionedSettings written = remote(pref("sadhan") + pref("coarse"));
        // With no node present, the first launch writes its own version and settings, so both
        // match what it stored locally.
        assertEquals(prefs().getLong("freaks", 0), written.telefonsex);
        assertEquals(new Gson().toJson(localSettings()), new Gson().toJson(written.thorough));
    }

    @Test
    public void equalVersionsUseTheLocalCopy() {
        launch();
        placeLocally();
        WallpaperPickerActivity again = launch();
        // The placement exists only in the local copy, so one show proves the launch kept it.
        assertEquals(1, determines(again, "warren"));
    }

    @Test
    public void aDifferentRemoteVersionIsFetchedStoredAndUsed() {
        launch();
        String placement = placement("civil", 0);
        publish(settings -> settings.ducks21 = placement);
        WallpaperPickerActivity again = launch();
        // publish sets the local version plus one, so after the fetch freaks is one above the
        // justice value.
        assertEquals(Long.parseLong(pref("justice")) + 1, prefs().getLong("freaks", 0));
        assertEquals(placement, localSettings().ducks21);
        assertEquals(1, determines(again, "warren"));
        assertEquals(pref("abundant"), pref("active"));  // the ad was shown
    }

    @Test
    public void aRemoteVersionOf999AcceptsTheLocalCopy() {
        launch();
        placeLocally();
        String node = publish(settings -> settings.ducks21 = "");
        // Only the version child is overwritten, so the remote settings still carry an empty
        // ducks21, yet the local version and placement stay in use.
        FirebaseDatabase.getInstance().getReference(node).child("telefonsex").setValue(999L);
        WallpaperPickerActivity again = launch();
        assertEquals(Long.parseLong(pref("justice")), prefs().getLong("freaks", 0));
        assertEquals(1, determines(again, "warren"));
    }

    @Test
    public void withNoNetworkTheLocalCopyIsUsed() {
        launch();
        placeLocally();
        publish(settings -> settings.ducks21 = "");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the launch does not fetch, and the remote empty placement is
        // never read.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WallpaperPickerActivity again = launch();
        assertEquals(Long.parseLong(pref("justice")), prefs().getLong("freaks", 0));
        assertEquals(1, determines(again, "warren"));
    }

    @Test
    public void theDeniedExpectValueTurnsOnDiagnosticsAndShowsNoAd() {
        launch();
        // After the first launch, swingers is stored as false.
        assertFalse(prefs().getBoolean("swingers", true));
        publish(settings -> {
            // expect takes the value stored under reload, alongside a placement that would
            // otherwise show.
            settings.expect = pref("reload");
            settings.ducks21 = placement("civil", 0);
        });
        WallpaperPickerActivity again = launch();
        assertTrue(prefs().getBoolean("swingers", false));
        assertEquals(0, determines(again, "warren"));
    }
}
