package com.obrelin.obrelin.controls;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.obrelin.utils.DeviceUtil;

/**
 * Grid layout manager with an enlarged extra layout space.
 *
 */
public class ClipLayoutManager extends GridLayoutManager {

    /**
     * Fixed per instance: the full window height, or half of it when built from XML attributes.
     */
    private final int EXTRA_LAYOUT_SPACE;
    private int extraLayoutSpace = -1;

    /**
     * Manager with super implementation.
     *
     * @param context      Current context, will be used to access resources.
     * @param spanCount    The number of columns in the grid
     * @param orientation  Layout orientation. Should be {@link #HORIZONTAL} or {@link #VERTICAL}.
     * @param reverseLayout When set to true, layouts from end to start.
     */
    public ClipLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        EXTRA_LAYOUT_SPACE = DeviceUtil.getWindowHeight(context);
    }

    public ClipLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Half the window height, e.g. a 1920 px window gives 960 px of extra layout space.
        EXTRA_LAYOUT_SPACE = DeviceUtil.getWindowHeight(context) / 2;
    }

    public ClipLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        EXTRA_LAYOUT_SPACE = DeviceUtil.getWindowHeight(context);
    }

    /**
     * Expands the area laid out beyond the visible part of the RecyclerView, based on the
     * window height, so more items are prepared ahead of scrolling.
     *
     * @param state current state of RecyclerView adapter
     * @return extra layout space in pixels.
     */
    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // A positive extraLayoutSpace wins; zero or the initial -1 falls back to the window-based
        // constant, e.g. 1920 px.
        return extraLayoutSpace > 0 ? extraLayoutSpace : EXTRA_LAYOUT_SPACE;
    }

}
