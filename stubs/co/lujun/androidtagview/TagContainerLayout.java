// Stand-in for AndroidTagView's TagContainerLayout: lays tags out in rows that wrap, reports taps
// and cross taps with each tag's current position.
package co.lujun.androidtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TagContainerLayout extends ViewGroup {
    private final boolean enableCross;
    private final int spacing;
    private List<String> tags = new ArrayList<>();
    private TagView.OnTagClickListener listener;

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        enableCross = attrs != null && attrs.getAttributeBooleanValue(
                "http://schemas.android.com/apk/res-auto", "enable_cross", false);
        spacing = (int) (6 * getResources().getDisplayMetrics().density);
    }

    public void setTags(List<String> tags) {
        this.tags = new ArrayList<>(tags);
        removeAllViews();
        for (String tag : this.tags) {
            TagView tagView = new TagView(getContext(), tag, enableCross);
            // Only taps and cross taps reach the listener; no long-click or drag handling is set
            // up, so onTagLongClick and onSelectedTagDrag are never called here, unlike
            // AndroidTagView, which reports long presses.
            tagView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTagClick(indexOfChild(tagView), tagView.getText());
                }
            });
            if (tagView.lblCross != null) {
                tagView.lblCross.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onTagCrossClick(indexOfChild(tagView));
                    }
                });
            }
            addView(tagView);
        }
    }

    public List<String> getTags() {
        return tags;
    }

    public TagView getTagView(int position) {
        return (TagView) getChildAt(position);
    }

    public void removeTag(int position) {
        tags.remove(position);
        removeViewAt(position);
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(resolveSize(width == Integer.MAX_VALUE ? 0 : width, widthMeasureSpec),
                resolveSize(place(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, true);
    }

    /** Walks the children left to right, wrapping rows; returns the height they need. */
    private int place(int width, boolean layout) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
        return y + rowHeight + getPaddingBottom();
    }
}
