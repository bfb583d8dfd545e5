/*
 * Shows one white bold digit in a small fixed-size cell and changes it with one of two animations.
 * setDigit slides a tall column of stacked digit views so the target lands in view, always moving
 * forward through 0–9 with wrap-around. animateDigit builds, but does not start, a set that pushes
 * the current digit up and out while the new one rises in. The two modes use different children,
 * and showingStatic records which is visible; each path switches to its own children before
 * animating. digit is the value both paths compare targets against, to skip unchanged or
 * out-of-range targets.
 */
package com.kwai.theater.component.welfare.floatView.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.kwai.theater.core.log.TheaterLogger;
import com.kwai.theater.utility.ScreenUtils;

public class DigitScrollCell extends FrameLayout {
    /**
     * Vertical strip of twenty cells, two 0–9 columns stacked; its translationY chooses which cell
     * is in view.
     */
    public LinearLayout digitColumn;
    /**
     * Text view shown in static mode; animateDigit swaps it with backView when its animation ends.
     */
    public TextView frontView;
    /**
     * Holds the incoming digit during animateDigit; kept transparent and hidden otherwise.
     */
    public TextView backView;
    /**
     * Size in pixels of one digit cell, taken from fixed dp values in initViews.
     */
    public int cellHeight = 0;
    public int cellWidth = 0;
    public int digit = 0;
    /**
     * True while frontView and backView are shown instead of digitColumn; starts false.
     */
    public boolean showingStatic = false;
    public float fontSize;

    public DigitScrollCell(Context context, int dig, float fontSize) {
        this(context, null, dig, fontSize);
    }

    public DigitScrollCell(Context context, @Nullable AttributeSet attrs, int digit, float fontSize) {
        this(context, attrs, 0, digit, fontSize);
    }

    public DigitScrollCell(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int dig, float fontSize) {
        this(context, attrs, defStyleAttr, 0, dig, fontSize);
    }

    public DigitScrollCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int dig, float fontSize) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Must be set before initViews, because createDigitView reads it for every digit view it
        // builds.
        this.fontSize = fontSize;
        this.initViews(dig);
    }

    public final LinearLayout createDigitColumn() {
        LinearLayout colLayout = new LinearLayout(this.getContext());
        colLayout.setOrientation(LinearLayout.VERTICAL);
        // Child n sits at n * cellHeight, so a translation of -cellHeight * n brings digit n to
        // the top of the cell.
        for (int n = 0; n <= 9; ++n) {
            colLayout.addView(this.createDigitView(n), new LayoutParams(this.cellWidth, this.cellHeight));
        }
        return colLayout;
    }

    public final TextView createDigitView(int n) {
        TextView textView = new TextView(this.getContext());
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.fontSize);
        try {
            // If loading the asset font throws, the error is reported and the bold default
            // typeface set above stays in place.
            textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/din.ttf"));
        } catch (Throwable t) {
            TheaterLogger.reportThrowable(t);
        }
        textView.setText(String.valueOf(n));
        return textView;
    }

    public Animator animateDigit(final int targetDigit, int duration) {
        // Returns null for out-of-range or unchanged targets, so callers must check the result
        // before starting it.
        if (targetDigit < 0 || targetDigit > 9 || targetDigit == this.digit) {
            return null;
        }
        // Switch to the two text views first, so frontView shows the current digit at rest before
        // it moves.
        this.showStaticDigit();
        this.backView.setText(String.valueOf(targetDigit));
        this.backView.setTranslationY(this.cellHeight);
        this.backView.setAlpha(0f);
        this.backView.setVisibility(View.VISIBLE);
        // Front slides up one cell height while fading out; back rises from one cell below into
        // place while fading in.
        ObjectAnimator frontTranslate = ObjectAnimator.ofFloat(this.frontView, "translationY", 0f,
                (-this.cellHeight));
        ObjectAnimator frontAlpha = ObjectAnimator.ofFloat(this.frontView, "alpha", 1f, 0f);
        ObjectAnimator backTranslate = ObjectAnimator.ofFloat(this.backView, "translationY",
                this.cellHeight, 0f);
        ObjectAnimator backAlpha = ObjectAnimator.ofFloat(this.backView, "alpha", 0f, 1f);
        PathInterpolator interpolator = new PathInterpolator(0.23f, 0f, 0f, 1f);
        frontTranslate.setInterpolator(interpolator);
        frontAlpha.setInterpolator(interpolator);
        backTranslate.setInterpolator(interpolator);
        backAlpha.setInterpolator(interpolator);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{frontTranslate, frontAlpha, backTranslate, backAlpha});
        animatorSet.setDuration(duration);

        // The views swap roles only when the set ends, and digit changes only then, so calls made
        // before the end still compare against the old value.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the swap, the old front becomes the hidden back view, reset to no offset
                // and full transparency for the next run.
                TextView temp = DigitScrollCell.this.frontView;
                DigitScrollCell.this.frontView = DigitScrollCell.this.backView;
                DigitScrollCell.this.backView = temp;
                DigitScrollCell.this.backView.setTranslationY(0f);
                DigitScrollCell.this.backView.setAlpha(0f);
                DigitScrollCell.this.digit = targetDigit;
            }
        });
        return animatorSet;
    }

    public ObjectAnimator createScrollAnimator(int target, int duration) {
        int n = this.digit;
        // Steps needed moving forward with wrap-around: digit 8 to target 2 gives (2 - 8 + 10) %
        // 10 = 4, ending at cell 12, the 2 in the second column.
        int n2 = (target - this.digit + 10) % 10;
        int n3 = n + n2;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this.digitColumn, "translationY",
                -this.cellHeight * n,
                -this.cellHeight * n3);
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(new PathInterpolator(0.23f, 0f, 0f, 1f));
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Snap to the same digit in the first column, so the next forward scroll, at most
                // 9 + 9 = 18 cells, stays within the twenty rows.
                DigitScrollCell.this.digitColumn.setTranslationY(-DigitScrollCell.this.cellHeight * target);
                DigitScrollCell.this.requestLayout();
            }
        });
        return objectAnimator;
    }

    public final void initViews(int digit) {
        // Keeps the last decimal digit, e.g. 13 becomes 3; Java's % keeps the sign of a negative
        // input.
        this.digit = digit % 10;
        this.cellHeight = ScreenUtils.dip2px(this.getContext(), 14.0F);
        this.cellWidth = ScreenUtils.dip2px(this.getContext(), 6.67f);
        this.digitColumn = new LinearLayout(this.getContext());
        this.digitColumn.setOrientation(LinearLayout.VERTICAL);
        // Twenty cells high to hold both stacked columns.
        LayoutParams layoutParams1 = new LayoutParams(this.cellWidth, this.cellHeight * 20);
        this.addView(this.digitColumn, layoutParams1);
        LinearLayout linearLayout2 = this.createDigitColumn();
        LayoutParams layoutParams2 = new LayoutParams(this.cellWidth, this.cellHeight * 10);
        this.digitColumn.addView(linearLayout2, layoutParams2);
        LinearLayout linearLayout3 = this.createDigitColumn();
        LayoutParams layoutParams3 = new LayoutParams(this.cellWidth, this.cellHeight * 10);
        this.digitColumn.addView(linearLayout3, layoutParams3);
        // Start positioned on the initial digit; the scroll column stays the visible mode until
        // showStaticDigit runs.
        this.digitColumn.setTranslationY(-this.cellHeight * this.digit);
        this.frontView = this.createDigitView(this.digit);
        LayoutParams layoutParams4 = new LayoutParams(this.cellWidth, this.cellHeight);
        layoutParams4.gravity = Gravity.CENTER;
        this.addView(this.frontView, layoutParams4);
        this.backView = this.createDigitView(this.digit);
        this.backView.setAlpha(0f);
        this.addView(this.backView, layoutParams4);
        this.frontView.setVisibility(View.GONE);
        this.backView.setVisibility(View.GONE);
    }

    public void setDigit(int target, int duration) {
        if (target < 0 || target > 9 || target == this.digit) {
            return;
        }
        // The scroll animates digitColumn, so leave static mode first.
        this.showScrollColumn();
        ObjectAnimator anim = this.createScrollAnimator(target, duration);
        anim.start();
        // digit is updated at once while the scroll is still running; the animator itself never
        // writes it.
        this.digit = target;
    }

    public final void showStaticDigit() {
        // The flag makes repeated calls no-ops; switching shows the current digit upright and
        // opaque.
        if (!this.showingStatic) {
            this.digitColumn.setVisibility(View.GONE);
            this.frontView.setVisibility(View.VISIBLE);
            this.frontView.setText(String.valueOf(this.digit));
            this.frontView.setTranslationY(0f);
            this.frontView.setAlpha(1f);
            this.backView.setVisibility(View.GONE);
            this.showingStatic = true;
        }
    }

    public final void showScrollColumn() {
        if (this.showingStatic) {
            this.frontView.setVisibility(View.GONE);
            this.backView.setVisibility(View.GONE);
            this.digitColumn.setVisibility(View.VISIBLE);
            // Keeps frontView's text in step with digit while it is hidden.
            this.frontView.setText(String.valueOf(this.digit));
            this.showingStatic = false;
        }
    }

    public void setFontSize(float size) {
        this.fontSize = size;
        // Walks both nested columns, then the two text views; cell width and height are left
        // unchanged.
        for (int n = 0; n < this.digitColumn.getChildCount(); ++n) {
            LinearLayout col = (LinearLayout) this.digitColumn.getChildAt(n);
            for (int i = 0; i < col.getChildCount(); ++i) {
                TextView textView = (TextView) col.getChildAt(i);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            }
        }
        this.frontView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        this.backView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }
}
