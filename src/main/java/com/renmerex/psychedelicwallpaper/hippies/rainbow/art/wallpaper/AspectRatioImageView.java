/*
 * Sizes an ImageView from its drawable's intrinsic proportions, using three layout attributes read
 * once in the constructor. onMeasure first takes the space offered by the measure specs minus
 * padding. It can then cap that space at a fraction of a chosen ancestor's size. Finally,
 * depending on the adjust bits, it turns that space into EXACTLY specs that keep the drawable's
 * width-to-height ratio. With no drawable, a non-positive intrinsic size or no adjust bit set,
 * measuring falls back to the ImageView defaults.
 */
package com.renmerex.psychedelicwallpaper.hippies.rainbow.art.wallpaper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    /**
     * Bit values tested against the adjust attribute in the constructor.
     */
    private static final int ADJUST_WIDTH = 1;
    private static final int ADJUST_HEIGHT = 2;
    private final boolean adjustWidth;
    private final boolean adjustHeight;
    /**
     * Id of the ancestor view whose size limits this view; {@link View#NO_ID} when unset.
     */
    private final int parentId;
    /**
     * Fractions of the ancestor's size used as caps, both defaulting to 1.0; when both are 1.0 the
     * ancestor is never looked up.
     */
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AspectRatioImageView(final Context context, final AttributeSet attributeSet, final int defStyle) {
        super(context, attributeSet, defStyle);

        final TypedArray typedArray =
                context.obtainStyledAttributes(attributeSet, R.styleable.AspectRatioImageView, defStyle, 0);

        // The adjust attribute is a bit mask, so both bits can be set at once (value 3). The
        // default 0 adjusts nothing and measures like a plain ImageView.
        this.adjustWidth =
                (typedArray.getInt(R.styleable.AspectRatioImageView_adjust, 0) & ADJUST_WIDTH)
                == ADJUST_WIDTH;
        this.adjustHeight =
                (typedArray.getInt(R.styleable.AspectRatioImageView_adjust, 0) & ADJUST_HEIGHT)
                == ADJUST_HEIGHT;
        this.parentId = typedArray.getResourceId(R.styleable.AspectRatioImageView_parentId, View.NO_ID);
        this.widthRatio = typedArray.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        this.heightRatio = typedArray.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int excessHorizontalPadding = getPaddingLeft() + getPaddingRight();
        final int excessVerticalPadding = getPaddingTop() + getPaddingBottom();
        final Drawable drawable;
        // Space available for content: only the spec size is used, its mode is not consulted.
        double measuredWidth = MeasureSpec.getSize(widthMeasureSpec) - excessHorizontalPadding;
        double measuredHeight = MeasureSpec.getSize(heightMeasureSpec) - excessVerticalPadding;
        // Walks up from the direct parent to the first ancestor whose id is parentId. A fixed
        // layout size (above 0) is preferred; MATCH_PARENT and WRAP_CONTENT are negative, so they
        // fall back to the measured size. Example: ancestor width 1000, widthRatio 0.5 and
        // horizontal padding 20 give a cap of 480. The cap only lowers measuredWidth, and a cap of
        // 0 or below is ignored.
        if (this.parentId != View.NO_ID && (this.widthRatio != 1.0 || this.heightRatio != 1.0)) {
            View view;
            for (view = (View) getParent(); view != null; view = (View) view.getParent()) {
                if (view.getId() == this.parentId) {
                    final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams != null) {
                        double parentWidth = layoutParams.width > 0 ? layoutParams.width * this.widthRatio - excessHorizontalPadding : view.getMeasuredWidth() * this.widthRatio - excessHorizontalPadding;
                        double parentHeight = layoutParams.height > 0 ? layoutParams.height * this.heightRatio - excessVerticalPadding : view.getMeasuredHeight() * this.heightRatio - excessVerticalPadding;
                        if (parentWidth > 0 && measuredWidth > parentWidth)
                            measuredWidth = parentWidth;
                        if (parentHeight > 0 && measuredHeight > parentHeight)
                            measuredHeight = parentHeight;
                    }

                    // Stops at the first matching ancestor even when its layout params are null.
                    break;
                }
            }
        }

        if ((drawable = getDrawable()) != null) {
            final int drawableWidth;
            final int drawableHeight;
            if (this.adjustWidth && this.adjustHeight) {
                if ((drawableWidth = drawable.getIntrinsicWidth()) > 0 && (drawableHeight = drawable.getIntrinsicHeight()) > 0) {
                    // Fits the drawable inside both limits, so the smaller ratio wins. Example:
                    // 400x600 available and a 200x100 drawable give scale min(2, 6) = 2, so
                    // 400x200 plus padding, each rounded by adding 0.5 before truncating.
                    double scale = Math.min(Math.abs(measuredWidth / drawableWidth), Math.abs(measuredHeight / drawableHeight));
                    //noinspection SuspiciousNameCombination
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int) (drawableWidth * scale + 0.5) + excessHorizontalPadding, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) (drawableHeight * scale + 0.5) + excessVerticalPadding, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (this.adjustWidth) {
                if ((drawableWidth = drawable.getIntrinsicWidth()) > 0) {
                    drawableHeight = drawable.getIntrinsicHeight();
                    // With only the width bit, the incoming width spec passes through and the
                    // height follows from the available width. Example: width 400 with a 200x100
                    // drawable gives height 200 plus vertical padding.
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (measuredWidth * drawableHeight / drawableWidth + 0.5) + excessVerticalPadding, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (this.adjustHeight) {
                if ((drawableHeight = drawable.getIntrinsicHeight()) > 0) {
                    drawableWidth = drawable.getIntrinsicWidth();
                    // Mirror case: the height spec passes through and the width is derived, e.g.
                    // height 300 with a 200x100 drawable gives width 600 plus horizontal padding.
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int) (measuredHeight * drawableWidth / drawableHeight + 0.5) + excessHorizontalPadding, MeasureSpec.EXACTLY), heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
