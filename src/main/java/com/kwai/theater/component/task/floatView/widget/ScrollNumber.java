/*
 * Displays a non-negative integer of at most 99999 as a row of ScrollNumberDigit views and can
 * roll it up to a larger value. digitValues and digitViews are kept parallel and least significant
 * first, while each view is inserted at index 0, so the most significant digit sits leftmost.
 * setValue rebuilds every digit at once without animation. plusTo adds any new leading digits,
 * asks each digit to scroll, and ignores further plusTo calls until the scroll duration has
 * passed.
 */
package com.kwai.theater.component.task.floatView.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.List;

public class ScrollNumber extends LinearLayout {
    private int currentValue = 0;
    private List<ScrollNumberDigit> digitViews = new ArrayList<>();
    private List<Integer> digitValues = new ArrayList<>();
    /**
     * True while a plusTo scroll is running; it is cleared on the UI thread after the duration.
     */
    private boolean mSrolling = false;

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

    private void init(int value) {
        setOrientation(HORIZONTAL);
        if (value < 0 || value > 99999) return;
        currentValue = value;
        setValue(value);
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void plusTo(int value, int duration) {
        // Only upward moves are animated: equal or smaller targets and targets above 99999 are
        // ignored without changing anything.
        if (value <= currentValue || value > 99999) return;
        if (mSrolling) {
            return;
        }
        mSrolling = true;
        currentValue = value;
        List<Integer> newDigitValues = new ArrayList<>();
        // Splits the target least significant first, e.g. 120 becomes [0, 2, 1]; the loop leaves
        // value at 0.
        while (value > 0) {
            newDigitValues.add(value % 10);
            value /= 10;
        }
        if (newDigitValues.size() < digitValues.size()) {
            setValue(value);
            mSrolling = false;
            return;
        }
        if (newDigitValues.size() > digitValues.size()) {
            // Going from 95 to 120, index 2 gains a digit 1 whose view is inserted leftmost; it is
            // created already showing 1, so it does not scroll.
            for (int i = digitValues.size(); i < newDigitValues.size(); i++) {
                ScrollNumberDigit view = new ScrollNumberDigit(getContext(), newDigitValues.get(i));
                digitViews.add(view);
                addView(view, 0);
                digitValues.add(newDigitValues.get(i));
            }
        }
        // Every position is asked to scroll; a digit whose value has not changed ignores the call.
        for (int i = 0; i < digitValues.size(); i++) {
            digitViews.get(i).plusTo(newDigitValues.get(i), duration);
            digitValues.set(i, newDigitValues.get(i));
        }
        Utils.runOnUiThreadDelay(() -> mSrolling = false, duration);
    }

    public void setValue(int value) {
        currentValue = value;
        digitViews.clear();
        digitValues.clear();
        removeAllViews();

        // Zero still gets a single digit, so the view never becomes empty.
        if (value == 0) {
            digitValues.add(0);
        } else {
            while (value > 0) {
                digitValues.add(value % 10);
                value /= 10;
            }
        }

        // Inserting each view at index 0 reverses the least-significant-first list into normal
        // reading order.
        for (int i = 0; i < digitValues.size(); i++) {
            ScrollNumberDigit view = new ScrollNumberDigit(getContext(), digitValues.get(i));
            digitViews.add(view);
            addView(view, 0);
        }
    }
}
