/*
 * Tests the search screen on its own, built with a time under vishal and a text under upside. It
 * shows the text and stays open until that time has passed since it opened. It then finishes with
 * RESULT_OK and a result extra named by the premise preference, while a time of 0 never finishes
 * it.
 */
package com.meldevan.wallpaper.perfumeimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WaitScreenTest extends Screens {
    private static search open(long millis) {
        // Building the intent here, and not through the picker, sets the time and text directly.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), search.class)
                .putExtra("vishal", millis).putExtra("upside", "One moment");
        return Robolectric.buildActivity(search.class, intent).setup().get();
    }

    @Test
    public void showsItsTextForTheGivenTimeThenReturnsOk() {
        // launch() runs only so that the premise key read below exists.
        launch();
        long opened = SystemClock.elapsedRealtime();
        search screen = open(1500);
        ViewGroup content = screen.findViewById(android.R.id.content);
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("One moment", text.getText().toString());
        // Idles up to 1 ms before the 1500 ms mark, measured from just before opening; if setup
        // used 20 ms of clock, this idles 1479 ms and the screen must still be open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(opened + 1499 - SystemClock.elapsedRealtime()));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().hasExtra(pref("premise")));
    }

    @Test
    public void withNoTimeItStaysOpen() {
        // No launch() is needed here because nothing reads a preference.
        search screen = open(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertFalse(screen.isFinishing());
    }
}
