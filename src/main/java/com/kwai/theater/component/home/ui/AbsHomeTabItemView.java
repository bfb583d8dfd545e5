/*
 * Declares the abstract contract for one item in the home tab bar, built on FrameLayout so any
 * subclass can lay out its own content. Subclasses must supply selection with or without
 * animation, a tips label with a shake animation that can loop or stop, setters for text, icon,
 * Lottie icon, selected background and text colour, an inner alpha, and a clicked flag that can be
 * set and read back.
 */
package com.kwai.theater.component.home.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AbsHomeTabItemView extends FrameLayout {
    public AbsHomeTabItemView(@NonNull Context context) {
        super(context);
    }

    public AbsHomeTabItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsHomeTabItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AbsHomeTabItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public abstract TextView getUnselectTextView();

    /**
     * The tips label may be absent, so callers must check for null before using it.
     */
    @Nullable
    public abstract TextView getTabTipsTextView();

    public abstract void select();

    public abstract void unselect();

    public abstract void selectWithOutAnimation();

    public abstract void setTipsShakeAnimationLoop();

    public abstract void setSelectTabTextColor(int selectedColor);

    public abstract void stopShakeAnimationLoop();

    public abstract void setUnselectTabText(CharSequence text);

    public abstract void setTabIconRes(int resId);

    public abstract void setTabIconLottieRes(int resId);

    public abstract void setTabSelectBgRes(int resId);

    public abstract void startTipsShakeAnimation();

    public abstract void setInnerAlpha(float alpha);

    public abstract void setClicked();

    public abstract boolean getHasClicked();

}
