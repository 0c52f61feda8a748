/*
 * Tests the decorated result screen. It checks what the screen shows after the picker sets a
 * wallpaper, and how its first button opens the store and records a rating. It also checks what
 * that button does once a rating is stored, and how the second button shows a preloaded ad before
 * a later press closes the screen. Tests that open the screen directly call launch() first so its
 * preference values exist, and the ad test publishes a new settings version and relaunches before
 * opening it.
 */
package com.meldevan.wallpaper.perfumeimage;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest extends Screens {
    /**
     * Builds the screen with a default intent, without the extras that the picker would add.
     */
    private static decorated open() {
        return Robolectric.buildActivity(decorated.class).setup().get();
    }

    private static String text(decorated screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void afterSettingAWallpaperItShowsItsTextsAndTheRatingBar() {
        WallpaperPickerActivity picker = launch();
        picker.findViewById(R.id.detox).performClick();
        // The screen is built from the intent that the picker started, so it gets whatever the
        // picker put there.
        decorated screen = Robolectric.buildActivity(decorated.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        assertEquals(pref("manth"), text(screen, R.id.impairment));
        assertEquals(pref("snapshot"), text(screen, R.id.truths));
        assertEquals(pref("slide"), text(screen, R.id.waterproof));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.indulal).getVisibility());
        assertEquals(pref("conceived"), ((Button) screen.findViewById(R.id.petroleum)).getText().toString());
        assertEquals(pref("cites"), ((Button) screen.findViewById(R.id.specifying)).getText().toString());
        screen.findViewById(R.id.contact).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rateOpensTheStorePageCountsItAndStopsTheAds() {
        launch();
        decorated screen = open();
        screen.findViewById(R.id.petroleum).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(pref("league") + screen.getPackageName(), web.getDataString());
        // One rate press stores 1 under clip.
        assertEquals(1, prefs().getLong("clip", 0));

        // With clip set, a placement that shows in the other ad tests records no show on the next
        // launch.
        String placement = placement("civil", 0);
        publish(settings -> settings.ducks21 = placement);
        assertEquals(0, determines(launch(), "warren"));
    }

    @Test
    public void rateOpensTheStoreAppWhenItIsInstalled() {
        launch();
        decorated screen = open();
        // Registering an activity for the intent built from the genocide value makes that store
        // app look installed, so the press opens it instead of the web page.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(pref("genocide") + screen.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "Store";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = pref("kudoz");
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(market, store);
        screen.findViewById(R.id.petroleum).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(pref("kudoz"), opened.getComponent().getPackageName());
        assertEquals(market.getData(), opened.getData());
    }

    @Test
    public void onceRatedTheFirstButtonOpensMoreAppsOrTheLinkAsTheSettingsChoose() {
        launch();
        // A stored rating up front makes the first button open the confess screen instead of the
        // store.
        prefs().edit().putLong("clip", 1).apply();
        decorated screen = open();
        screen.findViewById(R.id.petroleum).performClick();
        assertEquals(confess.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Publishing hunter as the aired value switches the same button to open a link built from
        // pardon and exercise.
        publish(settings -> settings.hunter = pref("aired"));
        launch();
        screen = open();
        screen.findViewById(R.id.petroleum).performClick();
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(pref("pardon") + pref("exercise"), link.getDataString());
        // Every bit of the number stored under america must be set in the link intent's flags.
        assertEquals(Integer.parseInt(pref("america")), link.getFlags() & Integer.parseInt(pref("america")));
    }

    @Test
    public void theSecondButtonShowsThePreloadedAdThenCloses() {
        launch();
        String placement = placement("workflow", 0);
        // ducks32 holds this button's placement; it loads during the launch that follows publish,
        // before the screen opens.
        publish(settings -> settings.ducks32 = placement);
        launch();
        decorated screen = open();
        screen.findViewById(R.id.specifying).performClick();
        assertEquals(1, determines(screen, "hoops"));
        assertEquals(pref("abundant"), pref("active"));
        // With the ad used, the next press finishes the screen.
        screen.findViewById(R.id.specifying).performClick();
        assertTrue(screen.isFinishing());
    }
}
