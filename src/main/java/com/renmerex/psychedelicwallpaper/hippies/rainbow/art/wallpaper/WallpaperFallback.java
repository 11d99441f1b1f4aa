package com.renmerex.psychedelicwallpaper.hippies.rainbow.art.wallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * The fallback where no app takes ATTACH_DATA: the device's wallpaper picker, in which the copy
 * saved to Pictures can be chosen. Without a picker the photo is streamed to WallpaperManager.
 */
public final class WallpaperFallback {

    private WallpaperFallback() {
    }

    /**
     * Whether the Set As path may be taken below SDK 9: only with the fallback behind it.
     */
    public static boolean isAvailable() {
        return isFallbackAvailable();
    }

    public static boolean isFallbackAvailable() {
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(AndromoApplication.getInstance().getPackageManager()) != null;
    }

    public static void showFallback(final Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
