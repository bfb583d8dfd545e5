/*
 * Shows a looping Lottie loading animation in a frame layout inflated at construction, or a text
 * message when loading fails. Tablets get their own layout and an extra animation view, and each
 * method checks ThemeUtils.isTablet() to choose which animation view to drive. The title is hidden
 * while loading, and showMessage shows it only after stopping the animation.
 */
package com.kwai.theater.component.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.kwai.theater.component.base.AnimationResources;
import com.kwai.theater.component.base.BaseResIds;
import com.kwai.theater.component.base.LayoutIds;
import com.kwai.theater.component.base.ResourceIds;
import com.kwai.theater.component.base.StringResources;
import com.kwai.theater.component.base.lottie.LottieAnimationManager;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.framework.core.widget.KSFrameLayout;

public class LoadingView extends KSFrameLayout {

    /**
     * The field initialiser runs before the constructor calls initViews, so views are styled as
     * dark; this value is read only there, so changing it later does not restyle anything.
     */
    public boolean darkMode = true;

    public LottieAnimationView lottieView;

    /**
     * Looked up only on tablets and null otherwise, which is why each use sits behind an isTablet
     * check.
     */
    public LottieAnimationView tabletLottieView;

    public TextView titleView;

    public View container;

    public LoadingView(Context context) {
        super(context);
        initViews();
    }

    public void startLoading() {
        if (ThemeUtils.isTablet()) {
            tabletLottieView.setVisibility(View.VISIBLE);
            if (!tabletLottieView.p()) {
                tabletLottieView.r();
            }
            tabletLottieView.setVisibility(View.VISIBLE);
        } else {
            if (!lottieView.p()) {
                lottieView.r();
            }
            lottieView.setVisibility(View.VISIBLE);
        }
        // Hides any earlier failure message so the text and the animation are not shown together.
        titleView.setVisibility(GONE);
    }

    public void stopLoading() {
        if (ThemeUtils.isTablet()) {
            tabletLottieView.setVisibility(View.GONE);
            if (tabletLottieView.p()) {
                tabletLottieView.j();
            }
            // Also hides the regular animation view, which initViews finds and configures on both
            // layouts.
            lottieView.setVisibility(GONE);
        } else {
            if (lottieView.p()) {
                lottieView.j();
            }
            lottieView.setVisibility(GONE);
        }
    }

    public void showMessage(boolean isNetworkError) {
        // Stopping first leaves only the message visible.
        stopLoading();
        String text = isNetworkError ? getContext().getString(StringResources.networkErrorTip)
                : getContext().getString(StringResources.loadFailedTip);
        titleView.setText(text);
        titleView.setVisibility(View.VISIBLE);
    }

    public final void initViews() {
        // Inflates straight into this view, so the lookups below search its own children.
        inflate(getContext(), ThemeUtils.isTablet() ? LayoutIds.loadingViewTablet : LayoutIds.loadingView, this);
        container = findViewById(ResourceIds.loadingContainer);
        titleView = findViewById(ResourceIds.loadingTitle);
        lottieView = findViewById(ResourceIds.loadingLottie);
        if (ThemeUtils.isTablet()) {
            tabletLottieView = findViewById(ResourceIds.loadingTabletLottie);
            tabletLottieView.setAnimation(darkMode ? AnimationResources.loadingDark : AnimationResources.loadingLight);
            // The light variant is drawn slightly translucent, at 0.8 alpha.
            tabletLottieView.setAlpha(darkMode ? 1.0f : 0.8f);
            tabletLottieView.setRepeatMode(LottieDrawable.RESTART);
            tabletLottieView.setRepeatCount(LottieDrawable.INFINITE);
        }
        lottieView.setRepeatMode(LottieDrawable.RESTART);
        lottieView.setRepeatCount(LottieDrawable.INFINITE);
        // 设置标题颜色
        if (ThemeUtils.isTablet()) {
            titleView.setTextColor(Color.parseColor(darkMode ? "#9895A8" : "#FFFFFF"));
        } else {
            titleView.setTextColor(getContext().getResources()
                    .getColor(darkMode ? BaseResIds.loadingTitleDark : BaseResIds.loadingTitleLight));
        }
        // The phone animation gets its dark or light look from the manager, while the tablet
        // animation was set directly above.
        LottieAnimationManager.getInstance().applyAnimation(lottieView, darkMode);
    }
}
