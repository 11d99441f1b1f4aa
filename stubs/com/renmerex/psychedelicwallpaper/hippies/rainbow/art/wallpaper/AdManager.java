/*
 * Stand-in for the ad service, which is not rebuilt here: it lets the screens run and shows no ad.
 */
package com.renmerex.psychedelicwallpaper.hippies.rainbow.art.wallpaper;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdManager {

    private AdManager() {
    }

    public static void attach(final Activity activity, final LinearLayout adLayout) {
    }

    public static void attachBanner(final Activity activity, final LinearLayout adLayout) {
    }

    public static void update() {
    }
}
