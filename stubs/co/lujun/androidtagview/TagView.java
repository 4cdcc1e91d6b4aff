// Stand-in for AndroidTagView's TagView: one rounded tag (text plus an optional cross).
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A LinearLayout of TextViews here, unlike AndroidTagView, whose TagView is a single View that
 * draws its text and cross itself.
 */
public class TagView extends LinearLayout {
    private static final int GRAY = 0xFF757575;

    private final GradientDrawable background = new GradientDrawable();
    private final TextView lblText;
    final TextView lblCross;
    private final int stroke;

    TagView(Context context, String text, boolean enableCross) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        stroke = Math.round(density);
        background.setCornerRadius(12 * density);
        setBackground(background);
        setPadding((int) (10 * density), (int) (4 * density), (int) (10 * density), (int) (4 * density));
        lblText = new TextView(context);
        lblText.setText(text);
        addView(lblText);
        lblCross = enableCross ? new TextView(context) : null;
        if (lblCross != null) {
            lblCross.setText(" ✕");
            addView(lblCross);
        }
        setTagBackgroundColor(0xFFFFFFFF);
        setTagBorderColor(GRAY);
        setTagTextColor(GRAY);
    }

    public String getText() {
        return lblText.getText().toString();
    }

    public void setTagBackgroundColor(int color) {
        background.setColor(color);
    }

    public void setTagBorderColor(int color) {
        background.setStroke(stroke, color);
    }

    public void setTagTextColor(int color) {
        lblText.setTextColor(color);
        if (lblCross != null) {
            lblCross.setTextColor(color);
        }
    }

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onSelectedTagDrag(int position, String text);

        void onTagCrossClick(int position);
    }
}
