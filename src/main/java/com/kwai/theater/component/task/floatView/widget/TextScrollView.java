/*
 * Shows an integer as columns of digit rows that each scroll to their digit when the value is set.
 * setValue rebuilds the view with one column per character of the value. Each column is an
 * inflated view_rolling_number layout with a blank top text view, twenty rows reading 0 to 9
 * twice, and its own 1900 ms translation animator. When a column's animator ends, the column's
 * first child gets that digit as its text. Only the most recently started animator is kept in
 * mAnimator, and a later setValue cancels that one before removing the views.
 */
package com.kwai.theater.component.task.floatView.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwai.theater.component.task.R;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;

public class TextScrollView extends LinearLayout {
    private int mDigitCount;
    private int mItemHeight; // 滚动数字项的高度
    private ValueAnimator mAnimator;
    /**
     * The first child of each column, in the same left-to-right order as mNumberViewGroups.
     */
    private ArrayList<TextView> mNumberViews;
    private ArrayList<LinearLayout> mNumberViewGroups;

    public TextScrollView(Context context) {
        super(context);
        mItemHeight = 0;
        mDigitCount = 1;
        preValue = 0;
        init(context);
    }

    public TextScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemHeight = 0;
        mDigitCount = 1;
        preValue = 0;
        init(context);
    }

    public TextScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mItemHeight = 0;
        mDigitCount = 1;
        preValue = 0;
        init(context);
    }

    // 计算数字的位数
    private int getDigitCount(int value) {
        // Counts characters, so a negative value also counts its minus sign.
        return String.valueOf(value).length();
    }

    // 更新要显示的数字
    public void setValue(int value) {
        // Repeating the same value does nothing once the digit columns have been built.
        if (preValue == value && !mNumberViewGroups.isEmpty()) {
            // The early return only applies once columns exist, so a first call with 0, which
            // matches preValue's initial value, still builds the view.
            return;
        }
        preValue = value;
        removeAllViews();
        if (this.mAnimator != null) {
            this.mAnimator.cancel();
        }

        mNumberViewGroups.clear();
        mNumberViews.clear();
        int digitCount = getDigitCount(value);

        mDigitCount = digitCount;
        for (int i = 0; i < mDigitCount; i++) {
            addNumberTextView();
        }
        // The digits come back left to right, matching the column order, e.g. 305 gives {3, 0, 5}.
        int[] digitValues = getDigitValues(value);
        for (int i = 0; i < mDigitCount; i++) {
            TextView textView = mNumberViews.get(i);
            LinearLayout linearLayout = mNumberViewGroups.get(i);

            // 开始动画，滚动到指定数字
            this.mAnimator = ValueAnimator.ofInt(0, -mItemHeight * (10 + 1 + digitValues[i]));
            this.mAnimator.setDuration(1900);
            this.mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The index is looked up when the animation ends; if setValue has rebuilt the
                    // columns in the meantime, the old text view is no longer listed, indexOf
                    // returns -1 and nothing is set.
                    int index = mNumberViews.indexOf(textView);
                    if (index >= 0 && index < digitValues.length) {
                        textView.setText(String.valueOf(digitValues[index]));
                    }
                }
            });
            this.mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    linearLayout.setTranslationY(value);
                }
            });
            this.mAnimator.start();
        }
    }

    /**
     * The last value passed to setValue; it starts at 0 and backs the early return there.
     */
    private int preValue;

    // 获取指定位数的数字
    private int[] getDigitValues(int value) {
        // Zero-filled and written from the right, so for 0 the loop never runs and the result is
        // {0}.
        int[] digitValues = new int[mDigitCount];
        int index = 0;

        while (value > 0 && index < mDigitCount) {
            digitValues[mDigitCount - 1 - index] = value % 10;
            value /= 10;
            index++;
        }
        return digitValues;
    }

    // 初始化布局和设置
    private void init(Context context) {
        setOrientation(HORIZONTAL);
        mNumberViews = new ArrayList<>();
        mNumberViewGroups = new ArrayList<>();
        // Rows are 14 dp tall; the constructors' earlier assignment of 0 is replaced here.
        mItemHeight = ViewUtils.dip2px(context, 14);
    }

    private void addNumberTextView() {
        // 设置每个数字的布局
        addTopNumberTextView();
        LinearLayout linearLayout = mNumberViewGroups.get(mNumberViewGroups.size() - 1);
        // Twenty rows reading 0 to 9 twice give a long enough run for the 11 + d row shift in
        // setValue.
        for (int i = 0; i < 20; i++) {
            TextView textView1 = new TextView(getContext());
            textView1.setText(String.valueOf(i % 10));
            textView1.setTextColor(Color.parseColor("#934B00"));
            textView1.setGravity(Gravity.CENTER);
            textView1.setTypeface(null, Typeface.BOLD);
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

            linearLayout.addView(textView1, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, mItemHeight));
        }
    }

    private void addTopNumberTextView() {
        // Inflated without attaching, so the column is added once, below, with explicit size
        // params.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_rolling_number, this, false);
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.parseColor("#934B00"));
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        linearLayout.addView(textView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, mItemHeight));
        mNumberViewGroups.add(linearLayout);
        addView(linearLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, mItemHeight * 21));
        mNumberViews.add((TextView) linearLayout.getChildAt(0));
    }
}
