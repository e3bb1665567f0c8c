/*
 * RecyclerView that forwards every scroll state change to one optional listener, set with
 * setOnScrollStateChangedListener. The framework's own handling in super runs first. When the
 * listener is null, changes are not forwarded at all.
 */
package com.obrelin.obrelin.controls;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class ClipsRecyclerView extends RecyclerView {

    private OnScrollChangedListener onScrollChangedListener;

    public ClipsRecyclerView(Context context) {
        super(context);
    }

    public ClipsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public interface OnScrollChangedListener {
        void onScrollStateChanged(int state);
    }

    /**
     * Replaces any earlier listener, because only one is held; passing null stops forwarding.
     */
    public void setOnScrollStateChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollStateChanged(state);
        }
    }
}
