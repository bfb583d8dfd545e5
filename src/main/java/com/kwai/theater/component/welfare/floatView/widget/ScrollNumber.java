/*
 * Shows a non-negative integer as a horizontal row of ScrollNumberDigit views, one per decimal
 * digit, and animates changes. digitValues and digitViews are kept lowest digit first, while each
 * view is inserted at child index 0, so the row reads with the highest digit on the left. setValue
 * rebuilds every digit and can animate from the previously set value. plusTo rolls the existing
 * digits upward and adds new leading digits. mSrolling blocks new plusTo calls while an animation
 * runs.
 */
package com.kwai.theater.component.welfare.floatView.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.List;

//数字滚动器
public class ScrollNumber extends LinearLayout {
    private int currentValue = 0;
    private List<ScrollNumberDigit> digitViews = new ArrayList<ScrollNumberDigit>();
    private List<Integer> digitValues = new ArrayList<Integer>();
    private boolean mSrolling = false; //数字滚动动画是否正在播放
    private float fontSize = 14F;

    public ScrollNumber(Context context) {
        super(context);
        init(0);
    }

    public ScrollNumber(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(0);
    }

    public ScrollNumber(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(0);
    }

    public ScrollNumber(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(0);
    }

    /**
     * Clears out, then fills it with the decimal digits lowest first. For example, 305 gives [5,
     * 0, 3] and 0 gives [0]. A negative number leaves the list empty because the loop never runs.
     */
    private List<Integer> getDigitValue(int num, List<Integer> out) {
        out.clear();

        if ( num == 0 ) {
            out.add(0);
        } else {
            while (num > 0) {
                int bit = num % 10;
                int prod = num / 10;

                out.add(bit);
                num = prod;
            }
        }

        return out;
    }

    private void init(int value) {
        setOrientation(LinearLayout.HORIZONTAL);
        // Values outside 0..99999 skip setValue and leave the row without digit views. Every
        // constructor passes 0, so a new view shows a single 0 digit.
        if (value < 0 || value > 99999) return;
        currentValue = value;
        setValue(value);
    }

    public int getCurrentValue() {
        return currentValue;
    }

    /**
     * Ignored unless value is larger than the current value, at most 99999, and no animation is
     * running. With quickly set, only currentValue changes and the displayed digits stay as they
     * are.
     */
    public void plusTo(final int value, int duration, boolean quickly) {
        if (value <= currentValue) return;
        if (value > 99999) return;
        if (mSrolling) return;
        currentValue = value;
        if (quickly) return;
        mSrolling = true;
        List<Integer> nextValues = new ArrayList<Integer>();
        int num = value;
        // Splits value into digits lowest first, the same way getDigitValue does. For example, 120
        // gives [0, 2, 1].
        while (num > 0) {
            int bit = num % 10;
            int prod = num / 10;

            nextValues.add(bit);
            num = prod;
        }
        if (nextValues.size() < digitValues.size()) {
            setValue(num);
            mSrolling = false;
            return;
        } else if (nextValues.size() > digitValues.size()){
            for (int i = digitValues.size(); i < nextValues.size(); i++) {
                ScrollNumberDigit add_daiView = new ScrollNumberDigit(getContext(), nextValues.get(i), fontSize);
                digitViews.add(add_daiView);
                addView(add_daiView, 0);
                digitValues.add(nextValues.get(i));
            }
        }
        // Each existing digit view animates to its new digit over duration. The new digit is also
        // stored in digitValues, so the next call compares against it.
        for (int i = 0; i < digitValues.size(); i++) {
            if(i < digitViews.size()) digitViews.get(i).plusTo(nextValues.get(i), duration);

            digitValues.set(i, nextValues.get(i));
        }
        // mSrolling is cleared by a UI-thread timer after duration, not by an animator callback.
        Utils.runOnUiThreadDelay(() -> mSrolling = false, duration);
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
        for (ScrollNumberDigit digitView : digitViews) {
            digitView.setFontSize(fontSize);
        }
    }

    public void setValue(int value) {
        setValue(value, false);
    }

    private int lastSetValue = 0;
    /**
     * lastSetValue is captured before it is overwritten, so the animation starts from the
     * previously set value rather than from currentValue, which plusTo may have changed.
     */
    public void setValue(final int value, boolean animation) {
        final int fLastSetValue = lastSetValue;
        List<Integer> nextValues = new ArrayList<Integer>();
        currentValue = value;
        lastSetValue = value;

        // Every call discards all digit views and rebuilds them from the new value's digits.
        digitViews.clear();
        digitValues.clear();
        getDigitValue(value, digitValues);
        removeAllViews();
        if (animation) {
            mSrolling = true;
            getDigitValue(fLastSetValue, nextValues);
            // The old value's digits are padded with leading zeros or cut down to the new digit
            // count. For example, going from 7 to 1234 starts the digits at [7, 0, 0, 0]. Going
            // from 1234 to 56 keeps the lowest digits and starts at [4, 3].
            if (nextValues.size() < digitValues.size()) {
                int zeroCount = digitValues.size() - nextValues.size();
                for (int i=0; i<zeroCount; i++) {
                    nextValues.add(0);
                }
            } else if (nextValues.size() > digitValues.size()) {
                nextValues = new ArrayList<>(nextValues.subList(0, digitValues.size()));
            }
            for (int i = 0; i < digitValues.size(); i++) {
                ScrollNumberDigit add_daiView = new ScrollNumberDigit(getContext(), nextValues.get(i), fontSize);
                digitViews.add(add_daiView);
                addView(add_daiView, 0);
            }
            AnimatorSet animationPlus  = new AnimatorSet();
            List<Animator> animators = new ArrayList<Animator>();
            for (int i = 0; i < digitValues.size(); i++) {
                final int nextValue = digitValues.get(i);
                // Every digit animates over a fixed 500 ms and all of them play together. Null
                // animators are skipped, and mSrolling clears only when the whole set ends.
                Animator animator = digitViews.get(i).getDirectAnimator(nextValue, 500);
                if (animator != null) animators.add(animator);
            }
            animationPlus.playTogether(animators);
            animationPlus.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mSrolling = false;
                }
            });
            animationPlus.start();
        } else {
            // Without animation, each view is created already showing its final digit.
            for (int i = 0; i < digitValues.size(); i++) {
                ScrollNumberDigit add_daiView = new ScrollNumberDigit(getContext(), digitValues.get(i), fontSize);
                digitViews.add(add_daiView);
                addView(add_daiView, 0);
            }
        }
    }

}
