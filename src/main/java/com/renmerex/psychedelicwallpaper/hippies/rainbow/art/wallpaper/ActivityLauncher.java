/*
 * Starts the given intent from the given activity; MenuActions sends its gallery navigation
 * through here.
 */
package com.renmerex.psychedelicwallpaper.hippies.rainbow.art.wallpaper;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void launch(final Activity activity, final Intent intent) {
        activity.startActivity(intent);
    }
}
