/*
 * Provides a full-page overlay that switches between a looping center loading animation and an
 * error panel. The panel has an image, a title or a title plus subtitle, a retry button and an
 * optional back button. Construction inflates the layout, caches its views, sets the light style
 * and prepares the center animations through TKLoadingLottieManager. Callers then drive the state:
 * showCenterLoading shows the spinner, showLoadErrorTip fills the error panel from a DataConfig
 * built with chained setters, and hide or hideRefreshCenterLoading make the overlay GONE. Both
 * show methods also set the whole view VISIBLE, so they work without an earlier hide.
 */
package com.kwai.theater.component.base.core.offline.page.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.R;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.widget.KSFrameLayout;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.EmptyClickListener;

public class TKPageLoadingView extends KSFrameLayout implements View.OnClickListener {
    private LottieAnimationView mActionLottieView;
    private View mBackBtn;
    private LottieAnimationView mCenterLoadingAnim;
    private LottieAnimationView mCenterLoadingAnimV2;
    private DataConfig mDataConfig;
    private View mErrorContainer;
    private View mErrorContainerV2;
    private ImageView mErrorImg;
    private TextView mErrorMainTitle;
    private TextView mErrorRetryBtn;
    private TextView mErrorSubTitle;
    private LinearLayout mErrorSubTitleContainer;
    private TextView mErrorTitle;
    /**
     * Public so callers can switch to the dark style. initView sets it to true, and after
     * construction only showLoadErrorTip reads it. Changing it therefore affects the error panel's
     * colors, image and button background, but not the center animations already prepared.
     */
    public boolean mIsLightStyle;
    private TextView mMainTitleV2;
    private TextView mSubTitleV2;

    /**
     * Options for showLoadErrorTip. Every int left at 0 falls back to a built-in resource or
     * color, because the checks there test for values above zero or not equal to zero.
     */
    public static class DataConfig {
        @DrawableRes
        public int errorBtnBackgroundResId;
        @StringRes
        public int errorBtnResId;
        /**
         * Holds a color value itself rather than a resource id. 0 means the default white, so a
         * fully transparent 0x00000000 cannot be requested.
         */
        @ColorInt
        public int errorBtnTextColorResId;
        @DrawableRes
        public int errorImgResId;
        @StringRes
        public int errorMainTitleResIdV2;
        @StringRes
        public int errorSubTitleResId;
        @StringRes
        public int errorSubTitleResIdV2;
        @StringRes
        public int errorTitleResId;
        public boolean hideRetryBtn;
        /**
         * Installed on the retry button only when non-null; a later config with null keeps
         * whichever listener was installed before.
         */
        public View.OnClickListener mBtnClickListener;
        /**
         * Only ever makes the back button visible; false does not hide a button shown by an
         * earlier call.
         */
        public boolean showBackBtn;
        @RawRes
        public int actionLottieResIdV2;

        /**
         * Returns a new instance on each call unless the PatchProxy hook supplies one. The setters
         * return this for chaining, such as
         * DataConfig.obtain().setHideRetryBtn(true).setShowBackBtn(true).
         */
        public static DataConfig obtain() {
            Object result = PatchProxy.apply(null, DataConfig.class, "1");
            if (result != PatchProxyResult.class) {
                return (DataConfig) result;
            }
            return new DataConfig();
        }

        public DataConfig setActionLottieResIdV2(int actionLottieResIdV2) {
            this.actionLottieResIdV2 = actionLottieResIdV2;
            return this;
        }

        public DataConfig setBtnClickListener(View.OnClickListener onClickListener) {
            this.mBtnClickListener = onClickListener;
            return this;
        }

        public DataConfig setErrorBtnBackgroundResId(int errorBtnBackgroundResId) {
            this.errorBtnBackgroundResId = errorBtnBackgroundResId;
            return this;
        }

        public DataConfig setErrorBtnResId(int errorBtnResId) {
            this.errorBtnResId = errorBtnResId;
            return this;
        }

        public DataConfig setErrorBtnTextColorResId(int errorBtnTextColorResId) {
            this.errorBtnTextColorResId = errorBtnTextColorResId;
            return this;
        }

        public DataConfig setErrorImgResId(int errorImgResId) {
            this.errorImgResId = errorImgResId;
            return this;
        }

        public DataConfig setErrorMainTitleResIdV2(int errorMainTitleResIdV2) {
            this.errorMainTitleResIdV2 = errorMainTitleResIdV2;
            return this;
        }

        public DataConfig setErrorSubTitleResId(int errorSubTitleResId) {
            this.errorSubTitleResId = errorSubTitleResId;
            return this;
        }

        public DataConfig setErrorSubTitleResIdV2(int errorSubTitleResIdV2) {
            this.errorSubTitleResIdV2 = errorSubTitleResIdV2;
            return this;
        }

        public DataConfig setErrorTitleResId(int errorTitleResId) {
            this.errorTitleResId = errorTitleResId;
            return this;
        }

        public DataConfig setHideRetryBtn(boolean hideRetryBtn) {
            this.hideRetryBtn = hideRetryBtn;
            return this;
        }

        public DataConfig setShowBackBtn(boolean showBackBtn) {
            this.showBackBtn = showBackBtn;
            return this;
        }
    }

    public TKPageLoadingView(@NonNull Context context) {
        super(context);
        // When the PatchProxy hook reports that it handled the call, the rest of the constructor
        // is skipped, including initView. Every method here follows the same early-return pattern.
        if (PatchProxy.applyVoidOneRefs(context, this, TKPageLoadingView.class, "1")) {
            return;
        }
        initView(null);
    }

    private void actionAnimReplay() {
        if (PatchProxy.applyVoid(this, TKPageLoadingView.class, "10")) {
            return;
        }
        this.mActionLottieView.cancelAnimation();
        this.mActionLottieView.clearAnimation();
        DataConfig dataConfig = this.mDataConfig;
        if (dataConfig != null) {
            int actionLottieResIdV2 = dataConfig.actionLottieResIdV2;
            if (actionLottieResIdV2 > 0) {
                this.mActionLottieView.setAnimation(actionLottieResIdV2);
            } else if (NetUtil.isNetworkConnected(getContext())) {
                this.mActionLottieView.setAnimation(R.raw.page_loading_find);
            } else {
                this.mActionLottieView.setAnimation(R.raw.page_loading_refresh);
            }
        } else if (NetUtil.isNetworkConnected(getContext())) {
            this.mActionLottieView.setAnimation(R.raw.page_loading_find);
        } else {
            this.mActionLottieView.setAnimation(R.raw.page_loading_refresh);
        }
        this.mActionLottieView.playAnimation();
    }

    /**
     * Runs once from initView, so the top margin reflects only the immersive state of the current
     * activity at construction time. A failed cast or any other Throwable is reported through
     * ServiceProvider, and the margin is left as laid out.
     */
    private void adapterTitleBar() {
        if (PatchProxy.applyVoid(this, TKPageLoadingView.class, "5")) {
            return;
        }
        try {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.mBackBtn.getLayoutParams();
            Activity currentActivity = ActivityContext.getInstance().getCurrentActivity();
            // In immersive mode, push the back button below the status bar
            if (currentActivity != null && AppImmersiveUtils.isImmersiveMode(currentActivity)) {
                marginLayoutParams.topMargin = ViewUtils.getStatusBarHeight(getContext());
                this.mBackBtn.setLayoutParams(marginLayoutParams);
            }
        } catch (Throwable th) {
            ServiceProvider.reportSdkCaughtException(th);
        }
    }

    /**
     * Used by showLoadErrorTip before the error panel is filled, so the spinner stops instead of
     * playing behind the error.
     */
    private void hideCenterLoading() {
        if (PatchProxy.applyVoid(this, TKPageLoadingView.class, "9")) {
            return;
        }
        if (this.mCenterLoadingAnim.isAnimating()) {
            this.mCenterLoadingAnim.cancelAnimation();
        }
        this.mCenterLoadingAnim.setVisibility(View.GONE);
    }

    private void hideError() {
        if (PatchProxy.applyVoid(this, TKPageLoadingView.class, "11")) {
            return;
        }
        this.mErrorContainer.setVisibility(View.GONE);
    }

    private void initView(AttributeSet attributeSet) {
        if (PatchProxy.applyVoidOneRefs(attributeSet, this, TKPageLoadingView.class, "4")) {
            return;
        }
        // Inflating with this view as root attaches the layout's views directly into this frame,
        // so the findViewById calls below search that tree.
        ViewGroup.inflate(getContext(), R.layout.tk_content_page_loading, this);
        // Set before any style-dependent choice below, so construction always uses the light
        // resources, for example alpha 1.0 and page_loading_75_60_light for the second center
        // animation.
        this.mIsLightStyle = true;
        this.mErrorContainer = findViewById(R.id.ksad_error_container);
        // Setting a click listener makes the container clickable, so taps on the error panel are
        // consumed instead of reaching views behind the overlay.
        this.mErrorContainer.setOnClickListener(new EmptyClickListener());
        this.mErrorContainerV2 = findViewById(R.id.ksad_error_container_v2);
        this.mErrorContainerV2.setOnClickListener(new EmptyClickListener());
        this.mMainTitleV2 = (TextView) findViewById(R.id.page_loading_main_title_v2);
        this.mSubTitleV2 = (TextView) findViewById(R.id.page_loading_sub_title_v2);
        this.mActionLottieView = (LottieAnimationView) findViewById(R.id.page_loading_action_lottie);
        this.mBackBtn = findViewById(R.id.detail_home_title_bar_back);
        // Needs mBackBtn assigned first, since it reads the button's layout params.
        adapterTitleBar();
        this.mBackBtn.setOnClickListener(this);
        this.mErrorTitle = (TextView) findViewById(R.id.ksad_error_title);
        this.mErrorImg = (ImageView) findViewById(R.id.ksad_error_img);
        this.mErrorImg.setVisibility(View.VISIBLE);
        this.mErrorSubTitleContainer = (LinearLayout) findViewById(R.id.page_loading_with_subtitle_container);
        this.mErrorMainTitle = (TextView) findViewById(R.id.ksad_error_main_title);
        this.mErrorSubTitle = (TextView) findViewById(R.id.ksad_error_subtitle);
        this.mErrorRetryBtn = (TextView) findViewById(R.id.ksad_error_retry_btn);
        // This view's onClick acts only on the back button, so the retry button does nothing until
        // showLoadErrorTip installs a listener from a DataConfig.
        this.mErrorRetryBtn.setOnClickListener(this);
        this.mCenterLoadingAnim = (LottieAnimationView) findViewById(R.id.ksad_center_loading_anim);
        // Repeat mode 1 is RESTART and count -1 is INFINITE, so the spinner loops from the start
        // until it is cancelled.
        this.mCenterLoadingAnim.setRepeatMode(1);
        this.mCenterLoadingAnim.setRepeatCount(-1);
        this.mCenterLoadingAnimV2 = (LottieAnimationView) findViewById(R.id.ksad_center_loading_img);
        this.mCenterLoadingAnimV2.setAnimation(this.mIsLightStyle ? R.raw.page_loading_75_60_light : R.raw.page_loading_75_60_dark);
        this.mCenterLoadingAnimV2.setAlpha(this.mIsLightStyle ? 1.0f : 0.8f);
        this.mCenterLoadingAnimV2.setRepeatCount(-1);
        this.mCenterLoadingAnimV2.setRepeatMode(1);
        // Applies the registered light-style animation, and any light tint, from the shared
        // manager to the main spinner.
        TKLoadingLottieManager.get().setAnimationForLoadingView(this.mCenterLoadingAnim, this.mIsLightStyle);
        // Starting state: the first error container is visible and the second is hidden. The
        // overlay's own visibility stays as inflated until a show or hide call.
        this.mErrorContainer.setVisibility(View.VISIBLE);
        this.mErrorContainerV2.setVisibility(View.GONE);
    }

    public void hide() {
        if (PatchProxy.applyVoid(this, TKPageLoadingView.class, "6")) {
            return;
        }
        setVisibility(View.GONE);
    }

    /**
     * Ends with the whole overlay GONE, with the error panel and the spinner also hidden inside
     * it.
     */
    public void hideRefreshCenterLoading() {
        if (PatchProxy.applyVoid(this, TKPageLoadingView.class, "8")) {
            return;
        }
        hideError();
        this.mCenterLoadingAnim.setVisibility(View.GONE);
        if (!this.mCenterLoadingAnim.isAnimating()) {
            this.mCenterLoadingAnim.playAnimation();
        }
        setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        Activity currentActivity;
        if (PatchProxy.applyVoidOneRefs(view, this, TKPageLoadingView.class, "13")) {
            return;
        }
        // Only the back button is handled, by asking the current activity to go back. Any
        // Throwable from onBackPressed is ignored, and a null current activity makes the tap do
        // nothing.
        if (view == this.mBackBtn && (currentActivity = ActivityContext.getInstance().getCurrentActivity()) != null) {
            try {
                currentActivity.onBackPressed();
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * Hides the error panel first so only the spinner shows. It starts the animation only if it is
     * not already running, so a repeated call does not restart it, and makes the overlay visible
     * last.
     */
    public void showCenterLoading() {
        if (PatchProxy.applyVoid(this, TKPageLoadingView.class, "7")) {
            return;
        }
        hideError();
        this.mCenterLoadingAnim.setVisibility(View.VISIBLE);
        if (!this.mCenterLoadingAnim.isAnimating()) {
            this.mCenterLoadingAnim.playAnimation();
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * dataConfig must not be null, since its fields are read without a check; it is kept in
     * mDataConfig.
     */
    public void showLoadErrorTip(DataConfig dataConfig) {
        if (PatchProxy.applyVoidOneRefs(dataConfig, this, TKPageLoadingView.class, "12")) {
            return;
        }
        this.mDataConfig = dataConfig;
        hideCenterLoading();
        if (dataConfig.showBackBtn) {
            this.mBackBtn.setVisibility(View.VISIBLE);
        }
        // In the light style the image is shown: a custom id wins, and otherwise the network state
        // picks the image. For example, errorImgResId 0 while offline shows
        // page_loading_network_error. The dark style hides the image entirely.
        if (this.mIsLightStyle) {
            this.mErrorImg.setVisibility(View.VISIBLE);
            int errorImgResId = dataConfig.errorImgResId;
            if (errorImgResId > 0) {
                this.mErrorImg.setImageResource(errorImgResId);
            } else if (NetUtil.isNetworkConnected(getContext())) {
                this.mErrorImg.setImageResource(R.drawable.page_loading_empty_data);
            } else {
                this.mErrorImg.setImageResource(R.drawable.page_loading_network_error);
            }
        } else {
            this.mErrorImg.setVisibility(View.GONE);
        }
        // A subtitle id above 0 switches from the single title to the main title plus subtitle
        // pair. Both layouts fall back to the same default title string when errorTitleResId is 0.
        if (dataConfig.errorSubTitleResId > 0) {
            this.mErrorTitle.setVisibility(View.GONE);
            this.mErrorSubTitleContainer.setVisibility(View.VISIBLE);
            this.mErrorSubTitle.setText(dataConfig.errorSubTitleResId);
            // Colors are set on every call because mIsLightStyle may have changed since the last
            // one.
            this.mErrorMainTitle.setTextColor(this.mIsLightStyle ? getResources().getColor(R.color.page_loading_error_title_color_light) : getResources().getColor(R.color.page_loading_error_title_color_dark));
            this.mErrorSubTitle.setTextColor(this.mIsLightStyle ? getResources().getColor(R.color.page_loading_error_subtitle_color_light) : getResources().getColor(R.color.page_loading_error_subtitle_color_dark));
            int errorTitleResId = dataConfig.errorTitleResId;
            if (errorTitleResId > 0) {
                this.mErrorMainTitle.setText(errorTitleResId);
            } else {
                this.mErrorMainTitle.setText(R.string.page_loading_network_error_title_with_button);
            }
        } else {
            this.mErrorTitle.setTextColor(this.mIsLightStyle ? getResources().getColor(R.color.page_loading_error_title_color_light) : getResources().getColor(R.color.page_loading_error_title_color_dark));
            this.mErrorTitle.setVisibility(View.VISIBLE);
            this.mErrorSubTitleContainer.setVisibility(View.GONE);
            int errorTitleResId = dataConfig.errorTitleResId;
            if (errorTitleResId > 0) {
                this.mErrorTitle.setText(errorTitleResId);
            } else {
                this.mErrorTitle.setText(R.string.page_loading_network_error_title_with_button);
            }
        }
        // When hideRetryBtn is false, each button property falls back on its own. A config that
        // sets only setErrorBtnResId still gets white text and the style's default background.
        if (dataConfig.hideRetryBtn) {
            this.mErrorRetryBtn.setVisibility(View.GONE);
        } else {
            int errorBtnResId = dataConfig.errorBtnResId;
            if (errorBtnResId > 0) {
                this.mErrorRetryBtn.setText(errorBtnResId);
            } else {
                this.mErrorRetryBtn.setText(R.string.page_loading_error_retry);
            }
            int errorBtnTextColor = dataConfig.errorBtnTextColorResId;
            if (errorBtnTextColor != 0) {
                this.mErrorRetryBtn.setTextColor(errorBtnTextColor);
            } else {
                this.mErrorRetryBtn.setTextColor(getResources().getColor(R.color.kwai_theater_white));
            }
            int errorBtnBackgroundResId = dataConfig.errorBtnBackgroundResId;
            if (errorBtnBackgroundResId > 0) {
                this.mErrorRetryBtn.setBackgroundResource(errorBtnBackgroundResId);
            } else {
                this.mErrorRetryBtn.setBackgroundResource(this.mIsLightStyle ? R.drawable.page_loading_error_retry_light_bg : R.drawable.page_loading_error_retry_dark_bg);
            }
            View.OnClickListener onClickListener = dataConfig.mBtnClickListener;
            if (onClickListener != null) {
                this.mErrorRetryBtn.setOnClickListener(onClickListener);
            }
            this.mErrorRetryBtn.setVisibility(View.VISIBLE);
        }
        // The error panel and then the overlay are made visible last, after every child has been
        // configured.
        this.mErrorContainer.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    public TKPageLoadingView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.applyVoidTwoRefs(context, attributeSet, this, TKPageLoadingView.class, "2")) {
            return;
        }
        initView(attributeSet);
    }

    public TKPageLoadingView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.applyVoidObjectObjectInt(TKPageLoadingView.class, "3", this, context, attributeSet, defStyleAttr)) {
            return;
        }
        initView(attributeSet);
    }
}
