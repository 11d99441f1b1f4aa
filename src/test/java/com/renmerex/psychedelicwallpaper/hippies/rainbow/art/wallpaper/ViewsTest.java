/*
 * Exercises the app's custom views and helpers one at a time, mostly built directly rather than
 * inside a screen. Each is checked by what the framework reports after measuring, layout,
 * detaching, URI mapping, binding or parcelling.
 */
package com.renmerex.psychedelicwallpaper.hippies.rainbow.art.wallpaper;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    /**
     * Serves as the context for views built outside any screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Puts a fresh 3-column list into a new activity, lets layout run and returns the count the
     * manager settles on. Along the way it checks that the count is kept before layout and
     * survives a detach and reattach.
     */
    private int spanCountOnScreen() {
        final RecyclerView list = new RecyclerView(app);
        final ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(app, 3);
        list.setLayoutManager(layoutManager);
        // A plain Activity hosts the list, so its width comes from the test's screen qualifiers.
        Robolectric.setupActivity(Activity.class).setContentView(list);
        // Attached before layout, the count is kept until the width is known.
        assertEquals(3, layoutManager.getSpanCount());
        // Idling the main looper runs the pending layout pass, when the width becomes known and
        // the count can change.
        shadowOf(Looper.getMainLooper()).idle();
        final int fitted = layoutManager.getSpanCount();
        // Detached and attached again, the fit starts over and gives the same count.
        final ViewGroup parent = (ViewGroup) list.getParent();
        parent.removeView(list);
        parent.addView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fitted, layoutManager.getSpanCount());
        return fitted;
    }

    @Test
    @Config(qualifiers = "land")
    public void columnGridLayoutManagerKeepsColumnsNearTheReferenceWidth() {
        // Reference 320 (the shorter side) over 3 columns is 106: a 470-wide list fits 4 of 117.
        assertEquals(4, spanCountOnScreen());
        // With fitting off, the manager keeps the 3 it was built with; commit writes at once, so
        // the next list reads the new value.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(DisplayUtils.COLUMN_FITTING, false).commit();
        assertEquals(3, spanCountOnScreen());
    }

    /**
     * Measures a view holding a 200x100 bitmap (ratio 2:1) inside a 400x400 parent that carries
     * the recycler id, so that parentId can find it.
     */
    private static AspectRatioImageView measured(final AttributeSet attributes, final int heightSpec) {
        final AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(), attributes);
        view.setImageDrawable(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        final FrameLayout ancestor = new FrameLayout(RuntimeEnvironment.getApplication());
        ancestor.setId(R.id.recycler);
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(400, 400));
        ancestor.addView(view);
        // The width spec is always exactly 300; only the height spec changes between cases.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), heightSpec);
        return view;
    }

    @Test
    public void aspectRatioImageViewSizesFromItsDrawableAndTheAncestorCap() {
        // UNSPECIFIED leaves the height entirely to the view's own ratio logic.
        final int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final AspectRatioImageView both = measured(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adjust, "width|height").build(), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Even with both dimensions adjusted and both specs exact at 300, the height follows the
        // 2:1 drawable: 300 / 2 = 150.
        assertEquals(300, both.getMeasuredWidth());
        assertEquals(150, both.getMeasuredHeight());

        // Adjusting the width alone, with an unspecified height, gives the same 150 from the 300
        // width.
        assertEquals(150, measured(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adjust, "width").build(), unspecified).getMeasuredHeight());
        // The ancestor's 400 at ratio 0.5 caps the width used to 200, so the height is 100.
        assertEquals(100, measured(Robolectric.buildAttributeSet().addAttribute(R.attr.adjust, "width")
                .addAttribute(R.attr.parentId, "@id/recycler").addAttribute(R.attr.widthRatio, "0.5").build(),
                unspecified).getMeasuredHeight());
    }

    @Test
    public void theGridsRecyclerDropsItsAdapterWhenDetached() {
        final Gallery184294 activity = Robolectric.setupActivity(Gallery184294.class);
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // Setup attaches an adapter first, so the null below can only come from the removal.
        assertNotNull(grid.getAdapter());
        ((ViewGroup) grid.getParent()).removeView(grid);
        assertNull(grid.getAdapter());
    }

    @Test
    public void fileProviderWrapperServesTheWallpaperFolder() {
        // On a device this is the public Pictures folder; Robolectric puts that elsewhere.
        final File copy = new File(Environment.getExternalStorageDirectory(), "Pictures/Psychedelic Wallpaper/wallpaper.jpg");
        // A file in the wallpaper folder maps to the "wallpapers" path segment under the
        // fileprovider authority and keeps its file name.
        assertEquals("content://com.renmerex.psychedelicwallpaper.hippies.rainbow.art.wallpaper.fileprovider/wallpapers/wallpaper.jpg",
                FileProvider.getUriForFile(app, "com.renmerex.psychedelicwallpaper.hippies.rainbow.art.wallpaper.fileprovider", copy).toString());
    }

    @Test
    public void customCheckboxPreferenceLetsItsTitleWrap() {
        // A single-line TextView with the framework's title id, inside a bare layout, stands in
        // for the inflated preference row.
        final TextView title = new TextView(app);
        title.setId(android.R.id.title);
        title.setSingleLine(true);
        final LinearLayout item = new LinearLayout(app);
        item.addView(title);
        new CustomCheckboxPreference(app).onBindViewHolder(PreferenceViewHolder.createInstanceForTests(item));
        // Binding must find android.R.id.title and turn single-line off.
        assertFalse(title.isSingleLine());
    }

    @Test
    public void audioItemParcels() {
        // An empty parcel is read first, so the creator must cope with every field at its default.
        final Parcel parcel = Parcel.obtain();
        AudioItem.CREATOR.createFromParcel(parcel).writeToParcel(parcel, 0);
        // Rewinding to 0 lets the item just written be read back.
        parcel.setDataPosition(0);
        assertNotNull(AudioItem.CREATOR.createFromParcel(parcel));
        // newArray must return an array of the requested length.
        assertEquals(2, AudioItem.CREATOR.newArray(2).length);
        parcel.recycle();
    }
}
