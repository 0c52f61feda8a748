/*
 * Tests the ad placements through the picker activity. Each test calls launch() once so the local
 * settings and version exist, then publishes a settings change as the next remote version through
 * Screens.publish. It relaunches so the app fetches that version, and finally reads the per-day
 * counters AdManager keeps to see whether a placement showed. Placements from Screens.placement
 * get a fresh unit id on each call and caps of 5 shows and 5 clicks, a delay of 0 and an every-1
 * rule, so only the tests that write their own strings reach a cap.
 */
package com.meldevan.wallpaper.perfumeimage;

import android.app.Activity;
import android.os.Looper;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends Screens {
    /** Launches with a load-and-show placement on the network named under networkKey. */
    private WallpaperPickerActivity launchShowing(String networkKey) {
        // The first launch stores the defaults and version that publish starts from; the second
        // launch is the one that fetches the published version and runs the placement.
        launch();
        String placement = placement(networkKey, 0);
        publish(settings -> settings.ducks21 = placement);
        WallpaperPickerActivity activity = launch();
        // The show counter for the placement stored under warren must be 1, and the active
        // preference must equal the abundant one.
        assertEquals(1, determines(activity, "warren"));
        assertEquals(pref("abundant"), pref("active"));
        return activity;
    }

    @Test
    public void aPlacementLoadsAndShowsOnAdMob() {
        launchShowing("civil");
    }

    @Test
    public void aPlacementLoadsAndShowsOnFacebook() {
        launchShowing("workflow");
    }

    @Test
    public void aPlacementLoadsAndShowsOnUnity() {
        WallpaperPickerActivity activity = launchShowing("oversized");
        // This network's run also raises the day's click counter for the same placement, to 1.
        assertEquals(1, AdManager.todayClicks(activity, pref("warren")));  // finished COMPLETED
    }

    @Test
    public void withAWaitTheWaitScreenComesFirstThenTheAdShows() {
        launch();
        // A wait of 700 in the last placement field makes the launch start the search screen for a
        // result before the ad.
        String placement = placement("civil", 700);
        publish(settings -> settings.ducks21 = placement);
        WallpaperPickerActivity activity = launch();
        ShadowActivity.IntentForResult wait = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(search.class.getName(), wait.intent.getComponent().getClassName());
        assertEquals(pref("listening"), pref("active"));

        // The wait screen is built from the very intent the picker started, so it carries the
        // picker's wait time; idling the main looper 700 ms lets its timer finish it.
        search screen = Robolectric.buildActivity(search.class, wait.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(screen.isFinishing());
        // The screen's result is handed back to the picker by hand; only then does active move
        // from the listening value to the abundant one.
        shadowOf(activity).receiveResult(wait.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(pref("abundant"), pref("active"));
    }

    @Test
    public void aPreloadedAdShowsOnTheNthGalleryViewAndReloadsOnReturn() {
        launch();
        String placement = placement("civil", 0);
        publish(settings -> {
            // ducks22 is the gallery placement, loaded ahead and shown on a gallery view; shifting
            // and prix are the view-count settings that the comment below traces.
            settings.ducks22 = placement;
            settings.shifting = 1;
            settings.prix = 2;
        });
        ActivityController<WallpaperPickerActivity> controller = Robolectric.buildActivity(WallpaperPickerActivity.class).setup();
        WallpaperPickerActivity activity = controller.get();
        Gallery gallery = activity.findViewById(R.id.iron);
        List<Long> shown = new ArrayList<>();
        // viewCount is reset so counting starts with this loop and not with views the gallery made
        // during setup.
        activity.viewCount = 0;
        // Each getView call counts as one gallery view; the show count under statement is recorded
        // after each, so seven views give seven entries.
        for (int view = 1; view <= 7; view++) {
            gallery.getAdapter().getView(0, null, gallery);
            shown.add(determines(activity, "statement"));
        }
        // the first show needs shifting + 6 views; the ad is used up until the screen comes back
        assertEquals(List.of(0L, 0L, 0L, 0L, 0L, 0L, 1L), shown);
        // Pausing and resuming reloads the used-up ad; three more views then bring the second
        // show, so the count reaches 2.
        controller.pause().resume();
        for (int view = 1; view <= 3; view++)
            gallery.getAdapter().getView(0, null, gallery);
        assertEquals(2, determines(activity, "statement"));
    }

    @Test
    public void theDailyCapsStopAPlacement() {
        Activity activity = launch();
        assertEquals(0, determines(activity, "warren"));  // "" never shows
        // dailyShows is 1 in this string, so of the two launches below only the first counts a
        // show.
        String loadCap = pref("civil") + ",unit-cap,1,5,0,1,1000,0";
        publish(settings -> settings.ducks21 = loadCap);
        launch();
        launch();
        assertEquals(1, determines(activity, "warren"));

        // Here shows are capped at 5 but clicks at 1; since a run on this network also counts a
        // click, only the first of the two launches shows, and the counter under warren, shared
        // with the first part, goes from 1 to 2.
        String showCap = pref("oversized") + ",game#cap,5,1,0,1,1000,0";
        publish(settings -> settings.ducks21 = showCap);
        launch();
        launch();
        assertEquals(2, determines(activity, "warren"));
    }

    @Test
    public void devarajShowsEveryNthEntryAfterTheDelayWhileUnderTheMaximum() {
        Activity activity = launch();
        StringBuilder pattern = new StringBuilder();
        for (int entry = 1; entry <= 9; entry++)
            pattern.append(AdManager.shouldShowOnEntry(activity, "rule", 2L, 3L, 1000L) ? 'x' : '.');
        assertEquals("..x..x..x", pattern.toString());
        // Writing 1000, the maximum passed below, under surrounded plus the key marks the maximum
        // as reached, so no later entry shows.
        prefs().edit().putLong("surroundedrule", 1000L).apply();
        for (int entry = 1; entry <= 3; entry++)
            assertEquals(false, AdManager.shouldShowOnEntry(activity, "rule", 2L, 3L, 1000L));
    }
}
