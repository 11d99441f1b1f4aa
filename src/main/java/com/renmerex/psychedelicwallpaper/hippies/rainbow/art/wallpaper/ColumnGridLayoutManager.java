/*
 * Grid layout manager that can raise its span count to suit the width the host RecyclerView
 * actually has. On each attach it keeps a weak reference to the RecyclerView and recomputes the
 * span count from the constructor's count. If the view has no width yet, a one-shot global layout
 * listener repeats the computation after layout. Column fitting only happens when DisplayUtils
 * reports it enabled; otherwise the constructor's count is kept.
 */
package com.renmerex.psychedelicwallpaper.hippies.rainbow.art.wallpaper;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Holds the last span count set.
     */
    protected int columnCount;

    /**
     * The count given at construction, which is the starting point for every recompute.
     */
    protected final int initialColumnCount;

    /**
     * Weak, so the manager does not keep a detached RecyclerView alive; cleared on detach, after
     * which computeSpanCount returns its input unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(final Context context, final int columnCount) {
        super(context, columnCount);
        this.initialColumnCount = columnCount;
    }

    /**
     * Every span change made on this manager passes through here, keeping columnCount in step.
     */
    @Override
    public void setSpanCount(final int spanCount) {
        super.setSpanCount(spanCount);
        this.columnCount = spanCount;
    }

    @Override
    public void onAttachedToWindow(final RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        this.recyclerViewRef = new WeakReference<>(recyclerView);
        // Recomputed on each attach, starting from the count given at construction.
        setSpanCount(computeSpanCount(this.initialColumnCount));
    }

    @Override
    public void onDetachedFromWindow(final RecyclerView recyclerView, final RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        this.recyclerViewRef = new WeakReference<>(null);
    }

    /**
     * Never returns fewer columns than currentColumnCount; every early exit returns it unchanged.
     */
    protected final int computeSpanCount(final int currentColumnCount) {
        final RecyclerView recyclerView = this.recyclerViewRef.get();
        if (recyclerView == null)
            return currentColumnCount;
        if (recyclerView.getWidth() == 0) {
            // Not laid out yet: recompute once the width is known
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return currentColumnCount;
        }
        final Context context = recyclerView.getContext();
        if (DisplayUtils.isColumnFittingEnabled(context)) {
            final int viewWidth = recyclerView.getWidth();
            // Desired width is the reference width divided by the starting count, and counts from
            // start to start + 8 are tried. Example: reference 600, start 2, view width 1000: 2
            // gives 500 (diff 200), 3 gives 333 (diff 33), 4 gives 250 (diff 50, worse than the
            // last), so 3 is returned.
            final int desiredColumnWidth = DisplayUtils.getReferenceWidth(context) / currentColumnCount;
            int maxColumns = currentColumnCount;
            int bestDiff = Integer.MAX_VALUE;
            int lastDiff = Integer.MAX_VALUE;
            // Pick the column count whose width is closest to the desired one, stopping once the difference grows
            for (int i = 0; i < 10 - 1; ++i) {
                final int columns = currentColumnCount + i;
                final int currentDiff = Math.abs(viewWidth / columns - desiredColumnWidth);
                if (currentDiff < bestDiff) {
                    maxColumns = columns;
                    bestDiff = currentDiff;
                } else if (currentDiff > lastDiff) {
                    return maxColumns;
                }
                lastDiff = currentDiff;
            }
            return maxColumns;
        } else {
            return currentColumnCount;
        }
    }

    /**
     * Holds the RecyclerView strongly until it fires. It removes itself first so each registration
     * runs once, using the older method name before Jelly Bean. It then applies a fresh count from
     * initialColumnCount to the RecyclerView's current layout manager.
     */
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(final RecyclerView recyclerView) {
            super();
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            else
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            ((GridLayoutManager) this.recyclerView.getLayoutManager()).setSpanCount(computeSpanCount(initialColumnCount));
        }
    }
}
