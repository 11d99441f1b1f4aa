package com.renmerex.psychedelicwallpaper.hippies.rainbow.art.wallpaper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset image off the main thread and puts it in the ImageCache. The image view gets it
 * only while its tag is still that asset path: a recycled view may wait for another one by then.
 */
public final class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final WeakReference<ImageView> imageViewRef;
    private final Resources resources;
    private final ImageCache cache;
    private final String assetPath;

    public ImageLoadTask(final ImageView imageView, final String assetPath) {
        this.imageViewRef = new WeakReference<>(imageView);
        this.resources = imageView.getResources();
        this.cache = ImageCache.getInstance(imageView.getContext());
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(final Void... params) {
        try (InputStream in = this.resources.getAssets().open(this.assetPath)) {
            final Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapDrawable(this.resources, bitmap);
        } catch (final IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(final BitmapDrawable drawable) {
        if (drawable == null)
            return;
        this.cache.put(this.assetPath, drawable);
        final ImageView imageView = this.imageViewRef.get();
        if (imageView != null && this.assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
