/*
 * An ImageView whose measured size is always the clip image width and height from VideoUtil,
 * whatever the parent's measure specs ask. Each constructor keeps the context for that lookup.
 */
package com.obrelin.obrelin.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obrelin.utils.VideoUtil;

public class ProfileClipView extends ImageView {
    private Context mContext;

    public ProfileClipView(Context context)
    {
        super(context);
        this.mContext = context;
    }

    public ProfileClipView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public ProfileClipView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mContext = context;
    }

    public ProfileClipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so the normal measure pass still happens. setMeasuredDimension then
        // replaces its result, so the layout's width and height settings do not affect the final
        // size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = VideoUtil.getClipImageWidth(mContext);
        int height = VideoUtil.getClipImageHeight(mContext);

        setMeasuredDimension(width, height);
    }
}
