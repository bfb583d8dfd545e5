/*
 * A deprecated count badge that reads an anchor offset from attributes and hides itself when there
 * is nothing to show. Both setNumber overloads toggle visibility, and onLayout shifts the view
 * sideways so its centre sits at the anchor offset.
 */
package com.kwai.library.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.velbeno.utility.TextUtils;

@Deprecated
public class IconifyTextView extends SizeAdjustableTextView {

    private int mAnchorOffset = 0;

    public IconifyTextView(Context context) {
        this(context, null);
    }

    public IconifyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public IconifyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IconifyTextView);
        mAnchorOffset = ta.getDimensionPixelSize(R.styleable.IconifyTextView_anchorOffset, 0);
        ta.recycle();

    }
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Translation is the offset minus half the width, using integer division; an offset of 30
        // and a width of 20 give 20, which puts the centre at 30px. An offset of 0 leaves the
        // translation unchanged.
        if (mAnchorOffset > 0) {
            setTranslationX(mAnchorOffset - getWidth() / 2);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setNumber(int number) {
        setText(String.valueOf(number));
        // The text is updated even when the count is zero or negative and the view is hidden.
        if(number <= 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    public void setNumber(String numberStr) {
        // Unlike the int overload, an empty string hides the view without changing its text.
        if(TextUtils.isEmpty(numberStr)) {
            setVisibility(GONE);
        } else {
            setText(numberStr);
            setVisibility(VISIBLE);
        }
    }

}
