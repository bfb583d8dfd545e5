/*
 * Frame layout that inflates a loading layout holding a looping Lottie animation and a tip text,
 * then switches between them. showLoading makes the animation visible and hides the tip, while
 * showTip hides the animation through hideLoading and then shows one of two tip strings. The
 * darkMode flag picks the tip text color and the animation binding, but it is read only once,
 * during construction.
 */
package com.kwai.theater.component.base.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.base.BaseResources;
import com.kwai.theater.component.base.LayoutIds;
import com.kwai.theater.component.base.ResIds;
import com.kwai.theater.component.base.StringIds;
import com.kwai.theater.component.base.lottie.LottieHelper;
import com.kwai.theater.framework.core.widget.KSFrameLayout;

public class LoadingFrameLayout extends KSFrameLayout {
    public TextView tipText;
    public View loadingView;
    public LottieAnimationView lottieView;
    public boolean darkMode = true;

    public LoadingFrameLayout(Context context) {
        super(context);
        initView();
    }

    /**
     * Runs from the constructor, so the loading view, tip text and Lottie view must all exist in
     * the inflated layout before the other methods dereference them.
     */
    public final void initView() {
        FrameLayout.inflate(getContext(), LayoutIds.LOADING_LAYOUT, this);

        loadingView = findViewById(ResIds.LOADING_VIEW);
        tipText = findViewById(ResIds.TIP_TEXT);
        lottieView = findViewById(ResIds.LOTTIE_VIEW);

        // Restart and repeat without end, so the animation keeps cycling for as long as it stays
        // visible.
        lottieView.setRepeatMode(ValueAnimator.RESTART);
        lottieView.setRepeatCount(ValueAnimator.INFINITE);

        // darkMode still holds its field default here, and assigning it later does not recolor the
        // text.
        tipText.setTextColor(getContext().getResources().getColor(darkMode ? BaseResources.TIP_TEXT_COLOR_DARK : BaseResources.TIP_TEXT_COLOR_LIGHT));

        LottieHelper.getInstance().bindAnimation(lottieView, darkMode);
    }

    public void showTip(boolean primary) {
        hideLoading();

        tipText.setText(primary ? getContext().getString(StringIds.TIP_PRIMARY) : getContext().getString(StringIds.TIP_SECONDARY));
        tipText.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        if (lottieView.n()) {
            lottieView.h();
        }

        // The view is hidden whether or not the check above matched.
        lottieView.setVisibility(GONE);
    }

    public void showLoading() {
        if (!lottieView.n()) {
            lottieView.p();
        }
        lottieView.setVisibility(VISIBLE);
        // The tip and the animation are kept mutually exclusive: this method hides the tip, and
        // showTip hides the animation.
        tipText.setVisibility(GONE);
    }
}
