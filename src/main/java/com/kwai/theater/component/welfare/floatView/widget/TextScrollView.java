/*
 * Shows an integer as a row of vertical digit strips that scroll into place. setValue rebuilds one
 * strip per character of the number. Each strip holds a blank cell above two runs of 0 to 9, and
 * one ValueAnimator per strip shifts it upward until its digit sits in the top cell. mNumberViews
 * and mNumberViewGroups line up by strip index and are cleared and refilled together on each
 * rebuild. The cell height set in init sizes both the cells and the scroll distance, so init must
 * run before setValue.
 */
package com.kwai.theater.component.welfare.floatView.widget;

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

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.welfare.R;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;

public class TextScrollView extends LinearLayout {
    /**
     * Height in pixels of one digit cell, 14dp after init; it is also the unit of every scroll
     * distance.
     */
    private int mItemHeight;
    /**
     * Number of strips built by the last setValue; getDigitValues uses it to size its array.
     */
    private int mDigitCount;
    /**
     * The first child of each strip, in left-to-right order, matching mNumberViewGroups by index.
     */
    private ArrayList<TextView> mNumberViews;
    private ArrayList<LinearLayout> mNumberViewGroups;
    /**
     * After the loop in setValue this holds only the animator of the last strip started.
     */
    private ValueAnimator mAnimator;
    /**
     * Last value passed to setValue; starts at 0. setValue(0) right after construction still
     * builds the columns, because none exist yet.
     */
    private int preValue;

    public TextScrollView(Context context) {
        super(context);
        // When the patch call returns true, the constructor body, including init, is skipped.
        if (PatchProxy.applyVoidOneRefs(context, this, TextScrollView.class, "1")) {
            return;
        }
        mItemHeight = 0;
        mDigitCount = 1;
        preValue = 0;
        init(context);
    }

    public TextScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.applyVoidTwoRefs(context, attrs, this, TextScrollView.class, "2")) {
            return;
        }
        mItemHeight = 0;
        mDigitCount = 1;
        preValue = 0;
        init(context);
    }

    public TextScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.applyVoidObjectObjectInt(TextScrollView.class, "3", this, context, attrs, defStyleAttr)) {
            return;
        }
        mItemHeight = 0;
        mDigitCount = 1;
        preValue = 0;
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, TextScrollView.class, "4")) {
            return;
        }
        setOrientation(HORIZONTAL);
        mNumberViews = new ArrayList<>();
        mNumberViewGroups = new ArrayList<>();
        mItemHeight = ViewUtils.dip2px(context, 14.0F);
    }

    /**
     * Rebuilds and animates the strips for balance, unless it equals the previous value and strips
     * already exist.
     */
    public void setValue(int balance) {
        if (PatchProxy.applyVoidInt(TextScrollView.class, "7", this, balance)) {
            return;
        }
        if (this.preValue == balance && getChildCount() > 0) {
            return;
        }
        this.preValue = balance;
        // Old strips and the last animator are dropped before the lists are cleared, so the new
        // list indices match the new child views.
        removeAllViews();

        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mNumberViewGroups.clear();
        mNumberViews.clear();
        // Counts the characters of the decimal string, e.g. 305 gives 3; a minus sign also counts
        // as one.
        int digitCount = getDigitCount(balance);
        mDigitCount = digitCount;

        for (int i = 0; i < digitCount; i++) {
            addNumberTextView();
        }

        int[] digitValues = getDigitValues(balance);

        for (int i = 0; i < digitCount; i++) {
            final TextView textView = mNumberViews.get(i);
            final LinearLayout linearLayout = mNumberViewGroups.get(i);
            int digitValue = digitValues[i];

            // 计算滚动距离：越过顶部空白项并滚动一圈后停在对应数字上
            int scrollDistance = (digitValue + 1 + 10) * -mItemHeight;

            // For digit 3 the end value is -14 cells: skipping the blank cell and the ten cells of
            // the first run lands on child 14, which reads 3 in the second run. Each strip scrolls
            // for 1900 ms.
            mAnimator = ValueAnimator.ofInt(0, scrollDistance);
            mAnimator.setDuration(1900);

            mAnimator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.applyVoidOneRefs(animation, this, getClass(), "1")) {
                            return;
                        }
                        super.onAnimationEnd(animation);
                        // Looks the cell up again in the current list; if a later setValue has
                        // cleared the lists, indexOf gives -1 and the text is left unchanged.
                        int indexOf = mNumberViews.indexOf(textView);
                        if (indexOf >= 0 && indexOf < digitValues.length) {
                            textView.setText(String.valueOf(digitValues[indexOf]));
                        }
                    }
                }
            );

            mAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (PatchProxy.applyVoidOneRefs(animation, this, getClass(), "1")) {
                            return;
                        }
                        // The translation moves the whole strip, so the cell at -value /
                        // mItemHeight shows at the top.
                        int value = (int) animation.getAnimatedValue();
                        linearLayout.setTranslationY(value);
                    }
                }
            );
            mAnimator.start();
        }
    }

    private int getDigitCount(int number) {
        // A patch result other than PatchProxyResult.class replaces the computed count.
        Object result = PatchProxy.applyInt(TextScrollView.class, "8", this, number);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        String numberAsString = String.valueOf(number);
        return numberAsString.length();
    }

    /**
     * Fills digits from the right, e.g. 305 with three strips gives {3, 0, 5}. For 0 or a negative
     * number the loop is skipped, so every slot stays 0.
     */
    private int[] getDigitValues(int number) {
        int[] digitValues = new int[this.mDigitCount];
        int digitIndex = 0;

        while (number > 0 && digitIndex < this.mDigitCount) {
            int digit = number % 10;
            digitValues[digitValues.length - 1 - digitIndex] = digit;
            number /= 10;
            digitIndex++;
        }

        return digitValues;
    }

    private void addNumberTextView() {
        if (PatchProxy.applyVoid(this, TextScrollView.class, "6")) {
            return;
        }
        addTopNumberTextView();
        // The strip just created by addTopNumberTextView is the last element of the list.
        LinearLayout linearLayout = mNumberViewGroups.get(mNumberViewGroups.size() - 1);
        // Twenty cells, 0 to 9 twice, so the scroll can pass a full run before it stops on the
        // target digit.
        for (int i = 0; i < 10 * 2; i++) {
            TextView textView = new TextView(getContext());
            int value = i % 10;
            textView.setText(String.valueOf(value));
            textView.setTextColor(Color.parseColor("#934B00"));
            textView.setGravity(Gravity.CENTER);
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
            linearLayout.addView(textView,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mItemHeight)
            );
        }
    }

    private void addTopNumberTextView() {
        if (PatchProxy.applyVoid(this, TextScrollView.class, "5")) {
            return;
        }
        // Inflated with attachToRoot false, so the addView call below attaches it with its own
        // layout params.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_rolling_number, this, false);
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.parseColor("#934B00"));
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);

        linearLayout.addView(textView,
                new LayoutParams(LayoutParams.WRAP_CONTENT, mItemHeight)
        );

        mNumberViewGroups.add(linearLayout);
        // The strip is 21 cells tall: the blank cell plus the twenty digit cells.
        addView(linearLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, (10 * 2 + 1) * mItemHeight));
        // Records the strip's first child as its entry in mNumberViews, keeping both lists the
        // same length.
        mNumberViews.add((TextView) linearLayout.getChildAt(0));
    }

}
