package com.renmerex.psychedelicwallpaper.hippies.rainbow.art.wallpaper;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

public final class DisplayUtils {
    /**
     * The setting that turns column fitting on or off; on unless set.
     */
    public static final String COLUMN_FITTING = "column_fitting";

    private DisplayUtils() {
    }

    public static boolean isColumnFittingEnabled(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(COLUMN_FITTING, true);
    }

    /**
     * The shorter side of the display, the width at which the starting column count is chosen
     * (see Gallery184294.onCreate).
     */
    public static int getReferenceWidth(final Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
