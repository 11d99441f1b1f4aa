/*
 * Starts whichever activity the manifest names as launcher, not a fixed class, and captures what
 * that activity shows once its images have loaded.
 */
package com.renmerex.psychedelicwallpaper.hippies.rainbow.art.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host: builds the manifest's launcher activity, prints its
 * title and thumbnail count, and writes a screenshot to target/start.png. Run it with
 * mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is loaded from the launch intent's component, so changing the launcher in the
        // manifest needs no change here; setup() runs the activity through create, start and
        // resume.
        final Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // Thumbnails decode on a background executor, so this waits until each ImageView has a
        // drawable before counting or drawing.
        TestSupport.awaitImages(grid);
        System.out.println("Title: " + activity.getTitle());
        // Counts only the cells the RecyclerView has laid out, which can be fewer than the photos.
        System.out.println("Thumbnails: " + grid.getChildCount());
        final View decor = activity.getWindow().getDecorView();
        // The decor view is drawn into a bitmap of its own size; NATIVE graphics mode makes the
        // drawing produce real pixels.
        final Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target folder must already exist, or opening the stream fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
