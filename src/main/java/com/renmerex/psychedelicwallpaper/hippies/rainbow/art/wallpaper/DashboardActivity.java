/*
 * Base for dashboard screens. During creation it either hides the action bar or records which
 * entry of getActivityClasses() this screen is. It then attaches ads and builds an options menu
 * with an always-visible share action. Subclasses decide through isAdEnabled and isActionBarHidden
 * whether ads appear and whether the bar is hidden.
 */
package com.renmerex.psychedelicwallpaper.hippies.rainbow.art.wallpaper;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends AndromoActivity {
    private ImageView imageView;

    /**
     * Position of this class in getActivityClasses(); -1 means not found or not computed, and it
     * is only computed when the action bar is shown.
     */
    int selectedIndex = -1;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isActionBarHidden()) {
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
                actionBar.hide();
        } else if (this.selectedIndex == -1) {
            final String[] dashboards = getActivityClasses();
            final String className = getClass().getName();
            // Entries are names relative to the package: an entry X matches when the class name
            // equals the package name plus ".X", and the first match wins.
            final String classPrefix = getPackageName() + ".";

            int index = -1;
            final int size = dashboards.length;
            for (int i = 0; i < size; ++i) {
                if (className.equals(classPrefix + dashboards[i])) {
                    index = i;
                    break;
                }
            }
            this.selectedIndex = index;
        }

        if (isAdEnabled()) {
            AdManager.attach(this, findViewById(R.id.contentAdLayout));
        }

        // Runs whether or not ads were attached above.
        AdManager.update();
    }

    protected abstract boolean isAdEnabled();

    protected abstract boolean isActionBarHidden();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.imageView != null) {
            this.imageView.setImageDrawable(null);
            this.imageView.setBackgroundDrawable(null);
            this.imageView = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null)
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);

        // Added in code rather than from the menu resource, and always shown in the action bar
        // with the share icon.
        MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (menuItem != null) {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menuItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                startActivity(FeatureFlags.createShareIntent(this));
                break;
            default:
                // Other items go to MenuActions first; the superclass only sees them when that
                // returns false.
                return (MenuActions.onItemSelected(this, item) || super.onOptionsItemSelected(item));
        }
        return true;
    }
}
