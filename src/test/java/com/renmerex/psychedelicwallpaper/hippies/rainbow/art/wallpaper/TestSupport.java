package com.renmerex.psychedelicwallpaper.hippies.rainbow.art.wallpaper;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import static org.robolectric.Shadows.shadowOf;

final class TestSupport {

    private TestSupport() {
    }

    /**
     * Runs the main looper until every ImageView under the view has an image, or 10 s pass.
     */
    static void awaitImages(final View root) throws InterruptedException {
        for (int i = 0; i < 1000 && hasEmptyImage(root); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The context menu that a long press on the grid's cell at the position builds.
     */
    static ContextMenu longPress(final Gallery184294 activity, final int position) {
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        final ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        grid.getChildAt(position).createContextMenu(menu);
        return menu;
    }

    /**
     * Chooses the entry of the group (1 wallpaper, 3 share) in the long-press menu of the cell.
     */
    static void choose(final Gallery184294 activity, final int position, final int groupId) {
        final ContextMenu menu = longPress(activity, position);
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).getGroupId() == groupId)
                activity.onContextItemSelected(menu.getItem(i));
    }

    private static boolean hasEmptyImage(final View view) {
        if (view instanceof ImageView)
            return ((ImageView) view).getDrawable() == null;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (hasEmptyImage(((ViewGroup) view).getChildAt(i)))
                    return true;
        return false;
    }
}
