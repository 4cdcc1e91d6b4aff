package nt.quotes.widget;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the header row of the first visible item over the top of the list; the next header
 * pushes it up as it arrives.
 */
public class HeaderItemDecoration extends RecyclerView.ItemDecoration {

    public interface StickyHeaderInterface {
        /**
         * Returns the position of the header row that the given item falls under.
         */
        int getHeaderPositionForItem(int itemPosition);

        int getHeaderLayout(int headerPosition);

        void bindHeaderData(View header, int headerPosition);

        boolean isHeader(int itemPosition);

        /**
         * Not called by this decoration.
         */
        void onClickButtonHeader(int position);
    }

    private StickyHeaderInterface listener;
    private View header;
    /**
     * Starts at 0, so the first draw always inflates.
     */
    private int headerLayoutId;

    public HeaderItemDecoration(StickyHeaderInterface listener) {
        this.listener = listener;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Child 0 is the topmost laid-out row.
        View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }
        int topChildPosition = parent.getChildAdapterPosition(topChild);
        // While the top row is leaving the adapter it has no position, and nothing is drawn.
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }

        int headerPosition = listener.getHeaderPositionForItem(topChildPosition);
        // The header view is inflated once per layout and rebound on each draw.
        int layoutId = listener.getHeaderLayout(headerPosition);
        // A header view is kept between draws. It is inflated again only when the layout id
        // changes.
        if (header == null || layoutId != headerLayoutId) {
            header = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            headerLayoutId = layoutId;
        }
        listener.bindHeaderData(header, headerPosition);
        // Measured to the list's width; the height follows the header layout's own layout_height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        // UNSPECIFIED lets a wrap_content header take its natural height.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        header.measure(ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width),
                ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height));
        // Laid out at 0,0, so the header is drawn at the list's top edge.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

        // The next header pushes the sticky one up once it reaches the sticky header's bottom edge.
        int translateY = 0;
        View childInContact = getChildInContact(parent, header.getBottom());
        // Only another header pushes. For example, a header 40 px tall with the next header's top
        // at 30 gets translateY -10.
        if (childInContact != null && listener.isHeader(parent.getChildAdapterPosition(childInContact))) {
            translateY = childInContact.getTop() - header.getHeight();
        }

        c.save();
        c.translate(0, translateY);
        // onDrawOver runs after the rows are drawn, so the header covers them.
        header.draw(c);
        c.restore();
    }

    private View getChildInContact(RecyclerView parent, int contactPoint) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The top edge is inclusive and the bottom edge exclusive, so a row ending exactly at
            // the contact point is not picked.
            if (child.getBottom() > contactPoint && child.getTop() <= contactPoint) {
                return child;
            }
        }
        return null;
    }
}
