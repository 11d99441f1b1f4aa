/*
 * Opens one photo full size. It reads the grid position from the intent, builds that photo's asset
 * path from the photo file list, and asks ImageCache for the image. A cached image is shown at
 * once. Otherwise the ImageLoadTask that the cache starts decodes the image and sets it later,
 * matched to this view through its tag.
 */
package com.renmerex.psychedelicwallpaper.hippies.rainbow.art.wallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the photo at the grid position given in the extra "index_position" full size.
 */
public class Gallery184294_Content extends AndromoActivity {

	private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();

	@Override
	protected final boolean shouldUseAds() {
		// Passing "none" makes isEnabled false, so onResume never refreshes ads on this screen.
		return activityHelper.isEnabled(this, "none");
	}

	@Override public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override protected final String getActivityTitle() {
		return getString(R.string.Gallery184294_activity_title);
	}

	@Override protected final void setupContentView() {
		setContentView(R.layout.photo_content);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupLayout();

		// Defaults to 0, the first photo, when the extra is missing.
		int position = getIntent().getIntExtra("index_position", 0);
		// The same path that Gallery184294.getPhotoPath builds for the full-size file.
		String assetPath = "Gallery184294/gallery_0/" +
				getResources().getStringArray(R.array.Gallery184294_photo_files)[position];
		ImageView photo = findViewById(R.id.photo);
		// The tag records which asset the view is waiting for; the load task sets its image only
		// while the tag still matches.
		photo.setTag(assetPath);
		BitmapDrawable d = ImageCache.getInstance(this).get(assetPath, new ImageLoadTask(photo, assetPath));
		if (d != null) {
			photo.setImageDrawable(d);
			// A cache hit is already shown, so the tag is cleared and no pending task can
			// overwrite it.
			photo.setTag(null);
		}
	}

	@Override
	protected final boolean isNavigationEnabled() {
		return false;
	}

	@Override
	protected final String getScreenName() {
		return "Photo Content";
	}
}
