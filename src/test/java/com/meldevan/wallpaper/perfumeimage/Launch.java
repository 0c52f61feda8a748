/*
 * Starts the app the way a launcher would and reports its first screen. It resolves the launch
 * intent from the package manager and loads the named class by reflection so that whichever
 * activity the manifest declares is built. It then idles the main looper, walks the view tree to
 * print every non-empty text and each adapter view's item count, and draws the decor view into a
 * bitmap that is written out as a PNG.
 */
package com.meldevan.wallpaper.perfumeimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the app's host here. Opens the launcher activity that the manifest
 * names, prints what its screen shows and saves a picture of it as target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        // the gallery's decodes run where the host starts them, so the preview is there to print
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name from the launch intent is loaded and narrowed to Activity, so Robolectric
        // builds the manifest's launcher with that same intent.
        Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Idling runs work posted during setup, such as decode results, before the tree is read
        // and drawn.
        shadowOf(activity.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor view's laid-out size, so setup must already have laid it out;
        // a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/launch.png");
    }

    /**
     * Walks the tree depth first, printing a view before its children; a view can match more than
     * one check, and only ViewGroups are descended into.
     */
    private static void print(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        if (view instanceof AdapterView)
            System.out.println(view.getClass().getSimpleName() + ": " + ((AdapterView<?>) view).getCount() + " items");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
