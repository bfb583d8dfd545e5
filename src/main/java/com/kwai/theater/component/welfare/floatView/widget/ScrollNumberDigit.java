/*
 * Draws one decimal digit that changes with one of two animations, sharing currentValue and the
 * isDirectMode flag between them. In normal mode a column of two stacked 0–9 strips is shifted by
 * translationY, and plusTo scrolls it forward to the new digit. In direct mode two overlaid
 * TextViews are used: getDirectAnimator slides the current one up and out while the next slides
 * in, then swaps their roles. Each switch method hides the other path's views, so only one path is
 * visible at a time. Each method first consults PatchProxy and returns early, or returns the patch
 * result, when a patch handles the call.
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
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.utility.ViewUtils;

// 单个数字位，支持滚轮滚动和直接切换两种动画
public class ScrollNumberDigit extends FrameLayout {
    /**
     * Size in pixels of one digit cell, set in init from 14dp by 6.67dp; every vertical offset
     * below is a multiple of mItemHeight.
     */
    private int mItemHeight = 0;
    private int mItemWidth = 0;
    /**
     * Public digit being shown; plusTo updates it when the scroll starts, while the direct
     * animator updates it only when its animation ends.
     */
    public int currentValue = 0;
    /**
     * Column of two 0–9 strips, 20 cells tall, so a forward scroll can reach offset 18 without
     * leaving drawn digits.
     */
    private LinearLayout numberContainer;
    /**
     * Tells which display path is visible; both switch methods check it, so repeated calls do
     * nothing.
     */
    private boolean isDirectMode = false;
    /**
     * Swapped with directNextDigit after each direct animation, so it always refers to the digit
     * at rest.
     */
    private TextView directCurrentDigit;
    private TextView directNextDigit;
    private float fontSize;

    public ScrollNumberDigit(Context context, int value, float fontSize) {
        this(context, null, value, fontSize);
    }

    public ScrollNumberDigit(Context context, @Nullable AttributeSet attrs, int value, float fontSize) {
        this(context, attrs, 0, value, fontSize);
    }

    public ScrollNumberDigit(
            Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr,
            int value,
            float fontSize
    ) {
        this(context, attrs, defStyleAttr, 0, value, fontSize);
    }

    public ScrollNumberDigit(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes,
            int value,
            float fontSize
    ) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(ScrollNumberDigit.class)) {
            if (PatchProxy.applyVoid(new Object[]{context, attrs, defStyleAttr, defStyleRes, value, fontSize}, this, ScrollNumberDigit.class, "1")) {
                return;
            }
        }
        // Must be set before init, because createText reads fontSize for every cell.
        this.fontSize = fontSize;
        init(value);

    }

    /**
     * Builds one strip with the digit i in cell i, counted from the top, which is why translationY
     * of -mItemHeight*v shows v.
     */
    private LinearLayout createDigitContainer() {
        Object result = PatchProxy.apply(this, ScrollNumberDigit.class, "3");
        if (result != PatchProxyResult.class) {
            return (LinearLayout) result;
        }
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i <= 9; i++) {
            TextView textView = createText(i);
            container.addView(textView, new LayoutParams(mItemWidth, mItemHeight));
        }

        return container;
    }

    /**
     * Each digit is white, bold and centred at fontSize sp; the asset font replaces the typeface
     * only if it loads.
     */
    private TextView createText(int i) {
        Object result = PatchProxy.applyInt(ScrollNumberDigit.class, "4", this, i);
        if (result != PatchProxyResult.class) {
            return (TextView) result;
        }
        TextView textView = new TextView(getContext());
        int textColor = Color.parseColor("#FFFFFF");
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        // A missing or bad font asset is only logged, and the bold default typeface set above
        // stays.
        try {
            textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/din.ttf"));
        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }
        textView.setText(String.valueOf(i));
        return textView;


    }

    private void init(int value) {
        if (PatchProxy.applyVoidInt(ScrollNumberDigit.class, "2", this, value)) {
            return;
        }

        // For example, 23 becomes 3.
        currentValue = value % 10;
        // Cell sizes are computed before any container is built, because createDigitContainer
        // sizes every cell from them.
        mItemHeight = ViewUtils.dip2px(getContext(), 14.00f);
        mItemWidth = ViewUtils.dip2px(getContext(), 6.67f);
        numberContainer = new LinearLayout(getContext());
        numberContainer.setOrientation(LinearLayout.VERTICAL);
        // Twenty cells tall to hold both strips.
        addView(numberContainer, new LayoutParams(mItemWidth, mItemHeight * 10 * 2));
        //创建了两个数字列容器（每个包含0-9的文字），默认显示0-9
        numberContainer.addView(createDigitContainer(),
                new LayoutParams(mItemWidth, mItemHeight * 10)
        );
        numberContainer.addView(createDigitContainer(),
                new LayoutParams(mItemWidth, mItemHeight * 10)
        );
        //修改了 numberContainer 相对于其父容器的 Y 轴位移,改变了numberContainer位置而已
        //移动到当前数字所在的位置
        numberContainer.setTranslationY(-mItemHeight * currentValue);

        // The direct pair is overlaid and centred on the cell, and stays hidden until
        // switchToDirectMode.
        directCurrentDigit = createText(currentValue);
        LayoutParams lp = new LayoutParams(mItemWidth, mItemHeight);
        lp.gravity = Gravity.CENTER;
        addView(directCurrentDigit, lp);
        directNextDigit = createText(currentValue);
        directNextDigit.setAlpha(0f);
        addView(directNextDigit, lp);
        directCurrentDigit.setVisibility(GONE);
        directNextDigit.setVisibility(GONE);
    }

    /**
     * Hides the strip and shows currentValue in a reset directCurrentDigit, at rest and fully
     * opaque.
     */
    private void switchToDirectMode() {
        if (PatchProxy.applyVoid(this, ScrollNumberDigit.class, "8")) {
            return;
        }

        if (!isDirectMode) {
            isDirectMode = true;
            numberContainer.setVisibility(GONE);
            directCurrentDigit.setVisibility(VISIBLE);
            directCurrentDigit.setText(String.valueOf(currentValue));
            directCurrentDigit.setTranslationY(0);
            directCurrentDigit.setAlpha(1f);
            directNextDigit.setVisibility(GONE);
        }
    }

    /**
     * The strip's offset is not changed here; the scroll from getTargetAnimator starts at
     * currentValue's offset, which moves it into place.
     */
    private void switchToNormalMode() {
        if (PatchProxy.applyVoid(this, ScrollNumberDigit.class, "7")) {
            return;
        }

        if (isDirectMode) {
            isDirectMode = false;
            directCurrentDigit.setVisibility(GONE);
            directNextDigit.setVisibility(GONE);
            numberContainer.setVisibility(VISIBLE);
            directCurrentDigit.setText(String.valueOf(currentValue));
        }
    }

    /**
     * Returns null for a digit outside 0–9 or equal to currentValue, so callers must check for
     * null and start the returned set themselves. Switching mode and placing the next digit happen
     * as soon as this is called.
     */
    public Animator getDirectAnimator(final int targetValue, int duration) {
        Object result = PatchProxy.applyIntInt(ScrollNumberDigit.class, "6", this, targetValue, duration);
        if (result != PatchProxyResult.class) {
            return (Animator) result;
        }
        if (targetValue < 0 || targetValue > 9 || targetValue == currentValue) {
            return null;
        }
        switchToDirectMode();
        directNextDigit.setText(String.valueOf(targetValue));
        // The next digit starts one cell below its rest position and rises to 0, while the current
        // digit rises one cell and fades out.
        directNextDigit.setTranslationY(mItemHeight);
        directNextDigit.setAlpha(0f);
        directNextDigit.setVisibility(VISIBLE);
        ObjectAnimator currentAnimator = ObjectAnimator.ofFloat(directCurrentDigit,
                "translationY", 0, -mItemHeight);
        ObjectAnimator currentAlphaAnimator = ObjectAnimator.ofFloat(directCurrentDigit,
                "alpha", 1f, 0f
        );
        ObjectAnimator nextAnimator = ObjectAnimator.ofFloat(directNextDigit, "translationY",
                mItemHeight, 0
        );
        ObjectAnimator nextAlphaAnimator = ObjectAnimator.ofFloat(directNextDigit, "alpha", 0f, 1f);
        final PathInterpolator pathInterpolator = new PathInterpolator(0.23f, 0, 0, 1);
        currentAnimator.setInterpolator(pathInterpolator);
        currentAlphaAnimator.setInterpolator(pathInterpolator);
        nextAnimator.setInterpolator(pathInterpolator);
        nextAlphaAnimator.setInterpolator(pathInterpolator);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(currentAnimator, currentAlphaAnimator, nextAnimator, nextAlphaAnimator);
        set.setDuration(duration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.applyVoidOneRefs(animation, this, getClass(), "1")) {
                    return;
                }

                // Swap the roles so the digit now visible becomes current; the old view is reset,
                // transparent, for the next call.
                TextView temp = directCurrentDigit;
                directCurrentDigit = directNextDigit;
                directNextDigit = temp;
                directNextDigit.setTranslationY(0);
                directNextDigit.setAlpha(0f);
                currentValue = targetValue;
            }
        });
        return set;
    }

    /**
     * Always scrolls upward. For example, from 8 to 2: (2 - 8 + 10) % 10 = 4, so scrollTarget is
     * 12, and the column moves from -8h to -12h, passing 9, 0 and 1 into the second strip. A
     * target equal to currentValue gives 0 and no movement. The target is not range-checked here.
     */
    public ObjectAnimator getTargetAnimator(final int targetValue, int duration) {
        Object result = PatchProxy.applyIntInt(ScrollNumberDigit.class, "9", this, targetValue, duration);
        if (result != PatchProxyResult.class) {
            return (ObjectAnimator) result;
        }

        int scrollTarget = currentValue + (targetValue - currentValue + 10) % 10;

        ObjectAnimator directAnimator = ObjectAnimator.ofFloat(
                numberContainer,
                "translationY",
                -mItemHeight * currentValue,
                -mItemHeight * scrollTarget
        );


        directAnimator.setDuration(duration);
        directAnimator.setInterpolator(new PathInterpolator(0.23f, 0, 0, 1));
        directAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.applyVoidOneRefs(animation, this, getClass(), "1")) {
                    return;
                }

                // Snap back to the same digit in the first strip, so the next scroll starts within
                // it and still has a full strip below.
                numberContainer.setTranslationY(-mItemHeight * targetValue);
                requestLayout();
            }
        });

        return directAnimator;
    }

    /**
     * Ignores digits outside 0–9 or equal to the current one, otherwise returns to the strip and
     * starts the scroll.
     */
    public void plusTo(final int value, int duration) {
        if (PatchProxy.applyVoidIntInt(ScrollNumberDigit.class, "5", this, value, duration)) {
            return;
        }


        if (value < 0 || value > 9 || value == currentValue) {
            return;
        }
        switchToNormalMode();
        ObjectAnimator animator = getTargetAnimator(value, duration);
        animator.start();
        // Set right after start; getTargetAnimator has already read the old value for its start
        // offset.
        currentValue = value;
    }

    /**
     * Only text sizes change; cell sizes stay fixed from init.
     */
    public void setFontSize(float fontSize) {
        if (PatchProxy.applyVoidFloat(ScrollNumberDigit.class, "10", this, fontSize)) {
            return;
        }

        this.fontSize = fontSize;
        // 更新一级子LinearLayout numberContainer的字体
        for (int i = 0; i < numberContainer.getChildCount(); i++) {
            // The casts rely on init's structure: each child of the column is a strip of
            // TextViews.
            LinearLayout digitContainer = (LinearLayout) numberContainer.getChildAt(i);
            for (int j = 0; j < digitContainer.getChildCount(); j++) {
                TextView textView = (TextView) digitContainer.getChildAt(j);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            }
        }
        directCurrentDigit.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        directNextDigit.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
    }
}
