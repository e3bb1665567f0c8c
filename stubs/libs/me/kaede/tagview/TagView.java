// Stand-in for the TagView library (me.kaede.tagview), which no registry serves: see README, "Stand-ins".
package me.kaede.tagview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.demo_cloud_tagview.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for {@code me.kaede.tagview.TagView} of the TagView library, which is not served. It lays
 * out its {@link Tag}s left to right, wrapping to a new line when a line is full. Each tag is the
 * library's layout {@code tagview_item}: the text in {@code tv_tag_item_contain} and, for a deletable
 * tag, a delete mark in {@code tv_tag_item_delete} that removes the tag. The styleable
 * {@code TagView} gives the spacing: {@code lineMargin} between lines, {@code tagMargin} between
 * tags, {@code textPadding*} inside a tag.
 */
public class TagView extends ViewGroup {

    private static final int DEFAULT_BACKGROUND_COLOR = 0xFF757575;

    private final List<Tag> tags = new ArrayList<>();
    private final int lineMargin;
    private final int tagMargin;
    private final int textPaddingLeft;
    private final int textPaddingRight;
    private final int textPaddingTop;
    private final int textPaddingBottom;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagView);
        lineMargin = a.getDimensionPixelSize(R.styleable.TagView_lineMargin, dp(5));
        tagMargin = a.getDimensionPixelSize(R.styleable.TagView_tagMargin, dp(5));
        textPaddingLeft = a.getDimensionPixelSize(R.styleable.TagView_textPaddingLeft, dp(8));
        textPaddingRight = a.getDimensionPixelSize(R.styleable.TagView_textPaddingRight, dp(8));
        textPaddingTop = a.getDimensionPixelSize(R.styleable.TagView_textPaddingTop, dp(5));
        textPaddingBottom = a.getDimensionPixelSize(R.styleable.TagView_textPaddingBottom, dp(5));
        a.recycle();
    }

    /**
     * Shows the tag after the ones already there.
     */
    public void addTag(Tag tag) {
        tags.add(tag);
        addView(createTagView(tag));
    }

    /**
     * The shown tags in order. The list is the view's own, so changes to its tags' fields stay.
     */
    public List<Tag> getTags() {
        return tags;
    }

    /**
     * Removes every tag.
     */
    public void removeAllTags() {
        tags.clear();
        removeAllViews();
    }

    private View createTagView(final Tag tag) {
        View item = LayoutInflater.from(getContext()).inflate(R.layout.tagview_item, this, false);
        if (tag.background != null) {
            item.setBackground(tag.background);
        } else {
            item.setBackgroundColor(DEFAULT_BACKGROUND_COLOR);
        }
        item.setPadding(textPaddingLeft, textPaddingTop, textPaddingRight, textPaddingBottom);

        TextView text = (TextView) item.findViewById(R.id.tv_tag_item_contain);
        text.setText(tag.text);
        text.setTextColor(tag.tagTextColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.tagTextSize);

        TextView delete = (TextView) item.findViewById(R.id.tv_tag_item_delete);
        if (tag.isDeletable) {
            delete.setVisibility(VISIBLE);
            delete.setTextColor(tag.deleteIndicatorColor);
            delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.tagTextSize);
            delete.setPadding(textPaddingLeft, 0, 0, 0);
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = tags.indexOf(tag);
                    if (position >= 0) {
                        tags.remove(position);
                        removeViewAt(position);
                    }
                }
            });
        } else {
            delete.setVisibility(GONE);
        }
        return item;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidthMode = widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST;
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, maxLineWidth), childWidthMode),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (lineWidth > 0 && lineWidth + tagMargin + childWidth > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                usedHeight += lineHeight + lineMargin;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineWidth > 0 ? tagMargin : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        usedWidth = Math.max(usedWidth, lineWidth);
        usedHeight += lineHeight;

        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + lineMargin;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + tagMargin;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
