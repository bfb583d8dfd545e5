package com.kwai.theater.component.base.widget.viewpager.tabstrip;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.theater.component.base.R;
import com.kwai.theater.utility.ViewUtils;

/**
 * A tab of a {@link PagerSlidingTabStrip}: its text, and a small indicator mark placed at the text's
 * bottom-right corner, moved by the given offsets (dp; negative offsets tuck it under the text's
 * end). Selected, the text is dark and the mark shows; unselected, the text is grey and the mark
 * hidden. A tab that starts selected shows its mark through {@link #getImageView()}.
 */
public class BottomRightIndicatorItemView extends FrameLayout {
    private static final int SELECTED_COLOR = Color.parseColor("#09090B");
    private static final int UNSELECTED_COLOR = Color.parseColor("#615F73");

    private final TextView mTextView;
    private final ImageView mImageView;
    private final int mOffsetX;
    private final int mOffsetY;

    public BottomRightIndicatorItemView(Context context, float offsetXDp, float offsetYDp) {
        super(context);
        mOffsetX = ViewUtils.dip2px(context, offsetXDp);
        mOffsetY = ViewUtils.dip2px(context, offsetYDp);
        // The mark is drawn first, so the text stays readable over it.
        mImageView = new ImageView(context);
        mImageView.setImageResource(R.drawable.tab_bottom_right_indicator);
        mImageView.setVisibility(View.INVISIBLE);
        addView(mImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTextView.setTextColor(UNSELECTED_COLOR);
        int padding = ViewUtils.dip2px(context, 8);
        mTextView.setPadding(padding, 0, padding, 0);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void select() {
        mTextView.setTextColor(SELECTED_COLOR);
        mImageView.setVisibility(View.VISIBLE);
    }

    public void unSelect() {
        mTextView.setTextColor(UNSELECTED_COLOR);
        // INVISIBLE keeps the tab's size as it was.
        mImageView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The text's right edge is inside its end padding, where the text ends.
        int anchorX = mTextView.getRight() - mTextView.getPaddingRight() + mOffsetX;
        int anchorY = mTextView.getBottom() + mOffsetY;
        mImageView.layout(anchorX, anchorY, anchorX + mImageView.getMeasuredWidth(),
                anchorY + mImageView.getMeasuredHeight());
    }
}
