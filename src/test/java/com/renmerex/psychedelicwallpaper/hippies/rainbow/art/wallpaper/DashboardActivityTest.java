/*
 * Checks the dashboard base through three small subclasses that differ only in overrides: the
 * position each finds for itself in getActivityClasses, whether the action bar shows, and what the
 * share and gallery menu items start.
 */
package com.renmerex.psychedelicwallpaper.hippies.rainbow.art.wallpaper;

import android.content.Intent;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /** A dashboard screen that is not among the names it lists. */
    public static class Screen extends DashboardActivity {
        @Override protected boolean isAdEnabled() { return true; }
        @Override protected boolean isActionBarHidden() { return false; }
        @Override protected boolean shouldUseAds() { return false; }
        @Override public String[] getActivityClasses() {
            // Listed matches the second name, so it expects position 1; Screen matches neither
            // name.
            return new String[]{"Gallery184294", "DashboardActivityTest$Listed"};
        }
        @Override protected String getActivityTitle() { return "Dashboard"; }
        @Override protected void setupContentView() { }
        @Override protected boolean isNavigationEnabled() { return false; }
        @Override protected String getScreenName() { return "Dashboard"; }
    }

    public static class Listed extends Screen {
    }

    public static class HiddenBar extends Screen {
        @Override protected boolean isActionBarHidden() { return true; }
    }

    @Test
    public void dashboardResolvesItsPositionHidesTheBarAndSharesTheApp() {
        // As these two asserts show, selectedIndex is the running class's position in the list, or
        // -1 when the class is absent.
        assertEquals(1, Robolectric.setupActivity(Listed.class).selectedIndex);
        assertEquals(-1, Robolectric.setupActivity(Screen.class).selectedIndex);
        // Returning true from isActionBarHidden leaves the support action bar hidden after setup.
        assertFalse(Robolectric.setupActivity(HiddenBar.class).getSupportActionBar().isShowing());

        final Screen screen = Robolectric.setupActivity(Screen.class);
        assertTrue(screen.getSupportActionBar().isShowing());
        // A bare MenuBuilder receives the inflated items, so they can be read without an action
        // bar menu.
        final MenuBuilder menu = new MenuBuilder(screen);
        screen.onCreateOptionsMenu(menu);
        final MenuItemImpl share = (MenuItemImpl) menu.findItem(R.id.share);
        // requiresActionButton is true only when the share item is set to always show as an
        // action.
        assertTrue(share.requiresActionButton());
        assertNotNull(share.getIcon());

        assertTrue(screen.onOptionsItemSelected(share));
        // Robolectric records started activities instead of running them, so the chooser can be
        // read back here.
        final Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so the type and text are checked
        // on that inner intent.
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Psychedelic Wallpaper"));

        // The inflated item goes to MenuActions, which opens the gallery.
        assertTrue(screen.onOptionsItemSelected(menu.findItem(R.id.gallery)));
        // getNextStartedActivity removes each recorded start in order, so this call reads the
        // gallery launch and not the earlier chooser.
        assertEquals(Gallery184294.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
