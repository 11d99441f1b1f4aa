package com.renmerex.psychedelicwallpaper.hippies.rainbow.art.wallpaper;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * Base for the app's screens. Subclasses give their content view and title, which setupLayout
 * applies, and say whether ads are shown; when they are, the base refreshes them on each resume.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract boolean shouldUseAds();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void setupContentView();

    protected abstract boolean isNavigationEnabled();

    protected abstract String getScreenName();

    protected void setupLayout() {
        setupContentView();
        setTitle(getActivityTitle());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldUseAds())
            refreshAds();
    }

    public void refreshAds() {
    }

    /**
     * Shared by all instances of a screen.
     */
    public static class ActivityHelper {

        /**
         * A screen's ads are on unless its ad setting is "none".
         */
        public boolean isEnabled(final Context context, final String adSetting) {
            return !"none".equals(adSetting);
        }
    }
}
