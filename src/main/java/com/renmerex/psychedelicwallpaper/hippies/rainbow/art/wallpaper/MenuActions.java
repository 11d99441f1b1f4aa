package com.renmerex.psychedelicwallpaper.hippies.rainbow.art.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MenuItem;

public final class MenuActions {
    private static final String GALLERY_INDEX = "gallery_index";

    private MenuActions() {
    }

    /**
     * The stored index of the gallery to show; 0, the first, when none is stored.
     */
    public static int getGalleryIndex(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(GALLERY_INDEX, 0);
    }

    /**
     * Handles the items of dashboard_options_menu and returns whether the item was one of them.
     */
    public static boolean onItemSelected(final Activity activity, final MenuItem item) {
        if (item.getItemId() == R.id.gallery) {
            final Intent intent = new Intent(activity, Gallery184294.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityLauncher.launch(activity, intent);
            return true;
        }
        return false;
    }
}
