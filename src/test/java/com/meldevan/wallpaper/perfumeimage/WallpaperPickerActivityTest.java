/*
 * Tests the picker activity under native graphics, so decoded images have real pixels. It covers
 * the preferences and default settings written by the first launch, the gallery and its preview,
 * and a decode that finishes after a newer selection. It also covers setting a wallpaper, saving
 * to Downloads behind the storage permission, and sharing through a content URI. Images are
 * matched by the colour of their top-left pixel against the drawable decoded straight from
 * resources, and Screens.setUp makes background decodes run at once unless a test swaps the
 * executor.
 */
package com.meldevan.wallpaper.perfumeimage;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperPickerActivityTest extends Screens {
    /**
     * The application is used for resources, permissions, the wallpaper manager and the content
     * resolver.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Gives the top-left pixel of a drawable resource, the reference that previews, wallpapers and
     * shared images are compared with; rose and violet must differ in that pixel for the tests to
     * tell them apart.
     */
    private int colourOf(int drawable) {
        return BitmapFactory.decodeResource(app.getResources(), drawable).getPixel(0, 0);
    }

    /**
     * The cast needs the preview to have been set from a decoded bitmap.
     */
    private int previewColour(WallpaperPickerActivity activity) {
        ImageView preview = activity.findViewById(R.id.orthopedic);
        return ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void launchDecodesSettingsWritesDefaultsAndShowsTheGallery() {
        WallpaperPickerActivity activity = launch();
        // Every listed key must hold a non-empty string after one launch; the assertion message
        // names the key that fails.
        for (String key : ("abundant admissions aiman aired america avenues bling bundles charters cigars cites civil cleaners coarse "
                + "conceived dashboard davies diary diffuse dubai duck dwelling education eliminates emission exercise fixtures "
                + "fracture galloway genocide harinarayan hoops justice kalki karunakar khushal kodak kudoz league listening "
                + "magazines magnum mahabalesvara manth mihir moderator morning mukunda offline outrageous oversized pardon "
                + "performer pick premise produced punch radhak raja reload remedies riddle rocks sadhan sahil schooling shaped "
                + "shawn shivesh sinatra slide snapshot solitaire splinter statement tampa tertiary tesco theatres toilets "
                + "towards tuition tulsa underworld univ vested vital warren workflow").split(" "))
            assertNotEquals(key, "", pref(key));
        // After the first launch, the stored version equals justice and ducks21 is empty, so no
        // placement shows.
        assertEquals(Long.parseLong(pref("justice")), prefs().getLong("freaks", 0));
        assertEquals("", localSettings().ducks21);
        Gallery gallery = activity.findViewById(R.id.iron);
        // The gallery has one item for each entry in the daring string array.
        assertEquals(app.getResources().getStringArray(R.array.daring).length, gallery.getAdapter().getCount());
        // The first preview is the rose drawable.
        assertEquals(colourOf(R.drawable.rose), previewColour(activity));
    }

    @Test
    public void aNewerSelectionCancelsTheOlderDecode() {
        List<Runnable> decodes = new ArrayList<>();
        // Decodes are queued instead of run, so the test decides the order in which they finish.
        ShadowPausedAsyncTask.overrideExecutor(decodes::add);
        WallpaperPickerActivity activity = launch();
        Gallery gallery = activity.findViewById(R.id.iron);
        // Selection 1 and then selection 2 each queue a decode; idling after each lets the
        // selection change reach the activity.
        gallery.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        gallery.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        Collections.reverse(decodes);  // the older decode finishes last
        decodes.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        // The preview shows violet, the image of the later selection, so the older decode's result
        // arriving afterwards must not replace it.
        assertEquals(colourOf(R.drawable.violet), previewColour(activity));
    }

    @Test
    public void setAsWallpaperSetsTheImageAndOpensTheResultScreen() {
        WallpaperPickerActivity activity = launch();
        activity.findViewById(R.id.detox).performClick();
        // The shadow wallpaper manager keeps the bitmap set for the system flag, so its first
        // pixel shows that rose was set.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(colourOf(R.drawable.rose), wallpaper.getPixel(0, 0));
        // One set raises both installer and reasoning to 1.
        assertEquals(1, prefs().getLong("installer", 0));
        assertEquals(1, prefs().getLong("reasoning", 0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        decorated result = Robolectric.buildActivity(decorated.class, next).setup().get();
        assertEquals(pref("manth"), ((TextView) result.findViewById(R.id.impairment)).getText().toString());
    }

    @Test
    public void saveAsksForStorageThenCopiesTheImageToDownloads() throws Exception {
        WallpaperPickerActivity activity = launch();
        activity.findViewById(R.id.attendees).performClick();
        // The first press only requests the permission, which Robolectric records as the last
        // request.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).getNextStartedActivity();  // the permission dialog

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is recorded before the result is delivered, so any check that the activity
        // makes against the permission passes.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The file name puts the drawable's name, rose, between stored strings, and the saved
        // bytes must equal the raw resource.
        String name = pref("sahil") + pref("schooling") + "rose" + pref("mukunda") + pref("kodak");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        try (InputStream original = app.getResources().openRawResource(R.drawable.rose)) {
            assertArrayEquals(original.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        // The first insert into the content resolver records the file's absolute path and an image
        // MIME type.
        ContentValues entry = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(saved.getAbsolutePath(), entry.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("image/*", entry.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        decorated result = Robolectric.buildActivity(decorated.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The result screen's first text is the tuition value followed by the file name.
        assertEquals(pref("tuition") + name, ((TextView) result.findViewById(R.id.impairment)).getText().toString());

        activity.findViewById(R.id.attendees).performClick();  // the same image again replaces the file
        try (InputStream original = app.getResources().openRawResource(R.drawable.rose)) {
            assertArrayEquals(original.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
    }

    @Test
    public void aRefusedStoragePermissionSavesNothing() {
        WallpaperPickerActivity activity = launch();
        activity.findViewById(R.id.attendees).performClick();
        shadowOf(activity).getNextStartedActivity();  // the permission dialog
        // A denied result leaves Downloads absent or empty, inserts nothing and opens no result
        // screen.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).exists()
                && Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).list().length > 0);
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheImageAsPngThroughTheFileProvider() throws Exception {
        // The permission is granted before launch, so this test covers only the granted path.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WallpaperPickerActivity activity = launch();
        activity.findViewById(R.id.full).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The content URI's authority is the package name itself.
        assertEquals(app.getPackageName(), uri.getAuthority());
        assertEquals("image/png", send.getType());
        // Reading the URI back through the content resolver decodes to rose, so the shared stream
        // holds the selected image.
        try (InputStream shared = app.getContentResolver().openInputStream(uri)) {
            assertEquals(colourOf(R.drawable.rose), BitmapFactory.decodeStream(shared).getPixel(0, 0));
        }
    }
}
