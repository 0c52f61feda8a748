/*
 * Checks the confess screen against values that the first launch stores in preferences. It covers
 * the header texts, eight entries whose images open store pages, a click that no activity can
 * handle, and the share menu and close button. Each test calls launch() first so the preferences
 * the expectations read exist.
 */
package com.meldevan.wallpaper.perfumeimage;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsScreenTest extends Screens {
    /**
     * Row i holds the image, caption and title view ids of entry i; entry 0 has no title view, so
     * its 0 pairs with the null in TITLES to skip that check.
     */
    private static final int[][] ENTRIES = {  // image, caption, title
            {R.id.recall, R.id.thangarajan, 0}, {R.id.prevailing, R.id.glamour, R.id.umbrella},
            {R.id.upholstery, R.id.uttam, R.id.malhar}, {R.id.jenya, R.id.scored, R.id.harris},
            {R.id.react, R.id.fronts, R.id.disasters}, {R.id.demons, R.id.concerto, R.id.breaks},
            {R.id.laws, R.id.lekh, R.id.reboot}, {R.id.administer, R.id.flavored, R.id.namdev}};
    /**
     * IDS[i] is the preference key whose value ends the store link of entry i.
     */
    private static final String[] IDS = {"shaped", "offline", "charters", "radhak", "diffuse", "shawn", "fracture", "theatres"};
    private static final String[] TITLES = {null, "tulsa", "bundles", "fixtures", "dwelling", "riddle", "produced", "tesco"};

    private static String text(confess screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEightEntriesThatOpenTheirStorePages() {
        launch();
        confess screen = Robolectric.buildActivity(confess.class).setup().get();
        assertEquals(pref("khushal"), text(screen, R.id.passed));
        assertEquals(pref("bling"), text(screen, R.id.lore));
        for (int i = 0; i < ENTRIES.length; i++) {
            assertEquals(pref("raja"), text(screen, ENTRIES[i][1]));
            if (TITLES[i] != null)
                assertEquals(pref(TITLES[i]), text(screen, ENTRIES[i][2]));
            // Each click starts a view intent whose data is the league value plus that entry's id;
            // getNextStartedActivity consumes it, so each pass of the loop reads its own.
            screen.findViewById(ENTRIES[i][0]).performClick();
            Intent store = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(pref("league") + pref(IDS[i]), store.getDataString());
        }
    }

    @Test
    public void anEntryThatNoAppCanOpenLeavesTheScreenOpen() {
        launch();
        confess screen = Robolectric.buildActivity(confess.class).setup().get();
        // With checkActivities on, starting an intent that matches no activity throws as it would
        // on a device; the click that follows must neither crash the test nor finish the screen.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.findViewById(R.id.administer).performClick();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theMenuSharesTheStoreLinkAndCloseCloses() {
        launch();
        confess screen = Robolectric.buildActivity(confess.class).setup().get();
        // The RoboMenu is filled by the screen's own onCreateOptionsMenu, so the share item can be
        // found by its id and selected.
        RoboMenu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        assertTrue(screen.onOptionsItemSelected(menu.findItem(R.id.action_share)));
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(pref("kalki"), share.getType());
        // The shared text is the league value followed by this app's package name.
        assertEquals(pref("league") + screen.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        screen.findViewById(R.id.neglect).performClick();
        assertTrue(screen.isFinishing());
    }
}
