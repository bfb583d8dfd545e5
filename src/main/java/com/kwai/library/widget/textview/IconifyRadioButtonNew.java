/*
 * A radio-style tab label that adds count badges and a live icon to the iconify text view.
 * setNumber shows a red dot for any nonzero count. setReminderNum shows a numeric badge capped at
 * "99+". setUseLiveIcon swaps the red dot for an image notify, and all three share mNumber and
 * mUseLiveIcon. The size bounds, colour and bold typeface are read from styled attributes once, in
 * the constructor.
 */
package com.kwai.library.widget.textview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;

import com.velbeno.gifshow.widget.AdjustingTextSizeFinder;
import com.velbeno.utility.Utils;
import com.velbeno.utility.ViewUtil;

public class IconifyRadioButtonNew extends IconifyTextViewNew implements AdjustingTextSizeFinder.AdjustableView {

    /**
     * These come from irb_maxTextSize and irb_minTextSize and are 0 when the attribute is absent;
     * the getters below return them.
     */
    private float mMaxTextSize;
    private float mMinTextSize;
    /**
     * This is the last count applied by setNumber or setReminderNum. Both return early when given
     * the same value, so a repeated call changes nothing and does not invalidate.
     */
    private int mNumber;
    private boolean mUseLiveIcon ;

    public float getMaxTextSize() {
        return mMaxTextSize;
    }

    public float getMinTextSize() {
        return mMinTextSize;
    }

    public void setChecked(boolean isChecked){
        refreshDrawableState();
    }

    public void setNumber(int number) {
        // While the live icon is on, the count is ignored and not stored, so the red dot cannot
        // replace the image.
        if (mUseLiveIcon || this.mNumber == number) {
            return;
        }
        this.mNumber = number;
        // Zero hides both indicators; any other value, negatives included, shows the red dot in
        // place of the image.
        if (number == 0) {
            hideRedDotNotify();
            hideImageNotify();
        } else {
            hideImageNotify();
            showRedDotNotify();
        }
    }

    public void setReminderNum(int number, boolean isDelay) {
        // Unlike setNumber, this ignores mUseLiveIcon, so a badge count can still be shown while
        // the live icon is on.
        if (this.mNumber == number) {
            return;
        }
        this.mNumber = number;
        if (number <= 0) {
            // The hide runs 1000 ms later on the UI thread. It is skipped if a positive number
            // was set inside that window.
            if (isDelay) {
                Utils.runOnUiThreadDelay(() -> {
                    if (mNumber <= 0) {
                        hideNumberNotify();
                    }
                }, 1000);
            } else {
                hideNumberNotify();
            }
        } else {
            String mStrUserReminderNum;
            int mTabNumberMarginLeft = 4;
            // A one-digit count gets a 4dp left margin and a wider one gets 2dp; 7 shows "7" at
            // 4dp, and 150 shows "99+" at 2dp.
            if (number < 10) {
                mTabNumberMarginLeft = 4;
            } else {
                mTabNumberMarginLeft = 2;
            }

            if (number > 99) {
                mStrUserReminderNum = "99+";
            } else {
                mStrUserReminderNum = String.valueOf(number);
            }
            setNotifyNumberAndMarginLeft(mStrUserReminderNum, ViewUtil.dip2px(getContext(), mTabNumberMarginLeft));
            showNumberNotify();
        }
        // This also runs in the delayed case, before the hide itself has happened.
        invalidate();
    }

    public void setUseLiveIcon(boolean useLiveIcon){
        if(mUseLiveIcon == useLiveIcon){
            return;
        }
        mUseLiveIcon = useLiveIcon;
        // Turning the live icon off hides only the image, so no indicator shows until setNumber
        // receives a count that differs from mNumber.
        if (mUseLiveIcon) {
            hideRedDotNotify();
            showImageNotify();
        } else {
            hideImageNotify();
        }
    }

    public IconifyRadioButtonNew(Context context) {
        this(context, null);
    }

    public IconifyRadioButtonNew(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconifyRadioButtonNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IconifyRadioButton);
        // Missing size attributes default to 0, and the text size falls back to 17dp converted to
        // pixels.
        mMaxTextSize = (float) ta.getDimensionPixelSize(R.styleable.IconifyRadioButton_irb_maxTextSize, 0);
        mMinTextSize = (float) ta.getDimensionPixelSize(R.styleable.IconifyRadioButton_irb_minTextSize, 0);
        mMaxTextWidth = ta.getDimensionPixelSize(R.styleable.IconifyRadioButton_max_text_width, 0);
        mAutoTextSize = ta.getBoolean(R.styleable.IconifyRadioButton_auto_text_size, false);
        int textSize = ta.getDimensionPixelSize(R.styleable.IconifyRadioButton_irb_textSize,
                                                 ViewUtil.dip2px(context, 17));
        // The pixel value is passed to setTextSize with the pixel unit.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        ColorStateList textColor = ta.getColorStateList(R.styleable.IconifyRadioButton_irb_textColor);
        // Without irb_textColor, a single orange colour is applied for every state, so checked and
        // unchecked look alike.
        if (textColor == null) {
            setTextColor(context.getResources().getColor(R.color.widget_textview_color_orange));
        } else {
            setTextColor(textColor);
        }

        setTypeface(Typeface.DEFAULT_BOLD);
        ta.recycle();
    }
}
