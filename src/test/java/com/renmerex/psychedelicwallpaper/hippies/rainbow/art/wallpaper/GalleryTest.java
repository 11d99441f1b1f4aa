/*
 * Runs the gallery grid and its full-size photo screen under Robolectric. Each is checked through
 * its pixels: every test asset has a known colour at its top-left pixel, compared within a small
 * tolerance.
 */
package com.renmerex.psychedelicwallpaper.hippies.rainbow.art.wallpaper;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** Whether the image's top-left pixel is near the given colour (JPEG shifts it slightly). */
    static boolean shows(final ImageView view, final int color) {
        // Needs a BitmapDrawable already set; call this after awaitImages, or getDrawable is null
        // and the cast or call fails.
        final int pixel = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
        // Each channel must differ by less than 8, so for 0xE53935 a red value from 0xDE to 0xEC
        // passes.
        return Math.abs(Color.red(pixel) - Color.red(color)) < 8
                && Math.abs(Color.green(pixel) - Color.green(color)) < 8
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 8;
    }

    @Test
    public void launcherShowsOneCellPerIndexFileWithItsImage() throws Exception {
        final Gallery184294 activity = Robolectric.setupActivity(Gallery184294.class);
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        TestSupport.awaitImages(grid);

        assertEquals("Psychedelic Wallpapers", activity.getTitle().toString());
        // Equality holds only while every cell fits the test screen at once, since getChildCount
        // counts laid-out cells only.
        assertEquals(activity.getResources().getStringArray(R.array.Gallery184294_photo_index_files).length,
                grid.getChildCount());
        assertTrue(shows((ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail), 0xE53935));
        // Checking cells 0 and 4 against different colours shows that each position displays its
        // own thumbnail.
        assertTrue(shows((ImageView) grid.getChildAt(4).findViewById(R.id.thumbnail), 0x1E88E5));
    }

    @Test
    public void tappingTheSecondThumbnailOpensTheSecondPhoto() throws Exception {
        final Gallery184294 activity = Robolectric.setupActivity(Gallery184294.class);
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // Clicking the cell is enough to start the photo screen; its thumbnail does not need to
        // have loaded first.
        grid.getChildAt(1).performClick();

        final Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery184294_Content.class.getName(), started.getComponent().getClassName());
        // The position travels in the "index_position" extra that Gallery184294_Content reads.
        assertEquals(1, started.getIntExtra("index_position", -1));

        // The recorded intent is replayed into the content screen, which reads the same position
        // from it.
        final Gallery184294_Content content = Robolectric.buildActivity(Gallery184294_Content.class, started).setup().get();
        final ImageView photo = (ImageView) content.findViewById(R.id.photo);
        TestSupport.awaitImages(photo);
        assertEquals("Psychedelic Wallpapers", content.getTitle().toString());
        // 0xFB8C00 is the colour expected of the photo at position 1.
        assertTrue(shows(photo, 0xFB8C00));
    }
}
