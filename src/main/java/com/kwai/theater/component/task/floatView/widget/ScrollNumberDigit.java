/*
 * Shows one digit from 0 to 9 by translating a tall column of digit rows vertically, so a change
 * of value animates as a roll. The column is two identical stacks running from 9 down to 0, 20
 * rows in all, and row r shows digit 9 - r % 10. A translation of -itemHeight × (19 - v) brings
 * the second stack's row for v to the top. Resting in the second stack leaves the rows above it
 * for upward rolls and the first stack for rolls that wrap past 9.
 */
package com.kwai.theater.component.task.floatView.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.utility.ViewUtils;

public class ScrollNumberDigit extends FrameLayout {
    /**
     * Row height and width in pixels, set from 14 dp and 6.67 dp in init before any rows are
     * built.
     */
    private int mItemHeight = 0;
    private int mItemWidth = 0;
    private int currentValue = 0;
    private LinearLayout numberContainer;

    public ScrollNumberDigit(Context context, int value) {
        this(context, null, value);
    }

    public ScrollNumberDigit(Context context, @Nullable AttributeSet attrs, int value) {
        this(context, attrs, 0, value);
    }

    public ScrollNumberDigit(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int value) {
        this(context, attrs, defStyleAttr, 0, value);
    }

    public ScrollNumberDigit(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int value) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(value);
    }

    private LinearLayout createDigitContainer() {
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);

        for (int value = 9; value >= 0; value--) {
            container.addView(createText(value), new FrameLayout.LayoutParams(
                    mItemWidth,
                    mItemHeight));
        }
        return container;
    }

    private TextView createText(int value) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        try {
            textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/din.ttf"));
        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }
        textView.setText(String.valueOf(value));
        return textView;
    }

    private void init(int value) {
        // Only the last decimal digit is kept, e.g. 23 shows 3.
        currentValue = value % 10;
        mItemHeight = ViewUtils.dip2px(getContext(), 14);
        mItemWidth = ViewUtils.dip2px(getContext(), 6.67f);
        numberContainer = new LinearLayout(getContext());
        numberContainer.setOrientation(LinearLayout.VERTICAL);
        // The inner column is 20 rows tall, holding two stacks of ten rows each.
        addView(numberContainer, new FrameLayout.LayoutParams(mItemWidth, mItemHeight * 20));
        numberContainer.addView(createDigitContainer(), new FrameLayout.LayoutParams(mItemWidth, mItemHeight * 10));
        numberContainer.addView(createDigitContainer(), new FrameLayout.LayoutParams(mItemWidth, mItemHeight * 10));
        // Starts at row 19 - v; for v = 3 that is row 16, which shows 9 - 6 = 3.
        numberContainer.setTranslationY(-mItemHeight * (19 - currentValue));
    }

    public void plusTo(int value, int duration) {
        // Out-of-range or unchanged values start no animation.
        if (value < 0 || value > 9 || value == currentValue) {
            return;
        }
        // A larger digit rolls within the second stack, e.g. 3 to 7 goes from row 16 to row 12
        // through 4, 5 and 6. A smaller digit wraps into the first stack, e.g. 8 to 2 goes from
        // row 11 to row 7 through 9, 0 and 1.
        int rowIndex = (value > currentValue) ? (19 - value) : (9 - value);
        ObjectAnimator scrollAnimator = ObjectAnimator.ofFloat(
                numberContainer,
                "translationY",
                -mItemHeight * (19 - currentValue),
                -mItemHeight * rowIndex
        );
        scrollAnimator.setDuration(duration);
        // The easing curve starts quickly and slows hard at the end, so the roll settles gently on
        // its digit.
        scrollAnimator.setInterpolator(new PathInterpolator(0.23f, 0f, 0f, 1.0f));
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                // Snaps back to the second-stack row for the same digit; after a wrap this jump
                // from row 9 - v to 19 - v looks the same, and it leaves room for the next roll.
                numberContainer.setTranslationY(-mItemHeight * (19 - value));
                requestLayout();
            }
        });
        scrollAnimator.start();
        // Updated when the roll starts rather than when it ends, so a later plusTo starts its
        // animation from the new digit's row.
        currentValue = value;
    }
}
