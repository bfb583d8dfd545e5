/*
 * Shows either a full-page loading animation or an error panel, using one inflated layout, and
 * switches between them through showCenterLoading and showLoadErrorTip. initView reads style
 * attributes through resolveAttr: light style, half size, guideline percent or margin, and
 * animation bias. These fix sizes, colours, and which of two error panels and two loading
 * animations are used. UI2.isNewRecStyle() is checked again at each call to pick the newer
 * variants. showLoadErrorTip stores its DataConfig so that actionAnimReplay can later reload the
 * action animation. When offline, its retry handlers play a single loading pass and then bring the
 * error panel back.
 */
package com.kwai.theater.component.base.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.base.R;
import com.kwai.theater.component.base.lottie.LottieManager;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.base.utils.UI2;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.widget.KSFrameLayout;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.EmptyClickListener;

import java.util.Arrays;

public class KSPageLoadingView extends KSFrameLayout implements View.OnClickListener {
    private LottieAnimationView mCenterLoadingAnim;
    private View mCenterLoadingAnimV2Container;
    private LottieAnimationView mCenterLoadingAnimV2;
    private TextView mErrorTitle;
    private TextView mErrorRetryBtn;
    private ImageView mErrorImg;
    /**
     * Vertical bias given to both loading views. It comes from loading_anim_bias and defaults to
     * 0.5, which centres the view.
     */
    private float mLoadingAnimBias;
    /**
     * Read from ksad_light_style. It picks light or dark animations, colours and backgrounds, and
     * is one of the three conditions for the V2 error panel. initView has already chosen the
     * loading animations from it, so changing it later affects only later show and hide calls.
     */
    public boolean mIsLightStyle;

    /**
     * From guide_line_percent, default 0.554. Used only when mGuidelineMargin is negative, which
     * is its unset default.
     */
    private float mGuidelinePercent;
    /**
     * Pixel dimension from guide_line_margin, or -1 when unset. A value of 0 or more puts the
     * guideline at 0.5 and also becomes the legacy error panel's bottom margin.
     */
    private float mGuidelineMargin;
    /**
     * Half-size flag from is_half. It shrinks the error title and button, picks the half-size
     * button backgrounds, and rules out the V2 error panel.
     */
    private boolean mIsHalf;

    private View mErrorContainer;

    private View mErrorContainerV2;
    private TextView mMainTitleV2;
    private TextView mSubTitleV2;
    private LottieAnimationView mActionLottieView;

    private View mBackBtn;

    /**
     * Last config passed to showLoadErrorTip. actionAnimReplay reads its animation id, and null
     * means no error has been shown yet.
     */
    private DataConfig mDataConfig;

    /**
     * 数据参数Config
     * 错误页面样式控制参数，基本由业务方来控制
     */
    public static class DataConfig {
        public boolean showBackBtn; //是否显示返回按钮

        /**
         * Values of 0 or less fall back to the default title text. The other resource-id fields
         * below follow the same rule.
         */
        public @StringRes int errorTitleResId; //错误页面的Title文字

        public boolean hideRetryBtn;//是否隐藏按钮

        public @StringRes int errorBtnResId; //button文案,点击button可设置

        /**
         * Holds a colour int, not a resource id, and is passed straight to setTextColor. 0 selects
         * the built-in colours.
         */
        public @ColorInt int errorBtnTextColorResId; //buttonTextColor,点击button可设置

        public @DrawableRes int errorBtnBackgroundResId; //buttonBackgroundResId,点击button可设置

        public @StringRes
        int errorMainTitleResIdV2;      //mainTitle文字Id

        public @StringRes
        int errorSubTitleResIdV2;      //subTitle文字Id

        public @RawRes
        int actionLottieResIdV2;        //actionLottie资源Id

        /**
         * When null, showLoadErrorTip installs no retry or action handler, so whatever listener
         * those views already had stays in place.
         */
        public View.OnClickListener mBtnClickListener;



        /**
         * Returns a fresh config with every flag false and every id 0, so each field uses its
         * default until a setter runs. Each setter returns this so calls can be chained.
         */
        public static DataConfig obtain() {
            return new DataConfig();
        }

        public DataConfig setHideRetryBtn(boolean hideRetryBtn) {
            this.hideRetryBtn = hideRetryBtn;
            return this;
        }

        public DataConfig setErrorTitleResId(int errorTitleResId) {
            this.errorTitleResId = errorTitleResId;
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

        public DataConfig setErrorBtnBackgroundResId(int errorBtnBackgroundResId) {
            this.errorBtnBackgroundResId = errorBtnBackgroundResId;
            return this;
        }

        public DataConfig setShowBackBtn(boolean showBackBtn) {
            this.showBackBtn = showBackBtn;
            return this;
        }

        public DataConfig setBtnClickListener(View.OnClickListener clickListener) {
            this.mBtnClickListener = clickListener;
            return this;
        }

        public DataConfig setErrorMainTitleResIdV2(@StringRes int mainTitleResIdV2) {
            this.errorMainTitleResIdV2 = mainTitleResIdV2;
            return this;
        }

        public DataConfig setErrorSubTitleResIdV2(@StringRes int subTitleResIdV2) {
            this.errorSubTitleResIdV2 = subTitleResIdV2;
            return this;
        }

        public DataConfig setActionLottieResIdV2(@RawRes int actionLottieResIdV2) {
            this.actionLottieResIdV2 = actionLottieResIdV2;
            return this;
        }

    }

    public KSPageLoadingView(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public KSPageLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public KSPageLoadingView(@NonNull Context context) {
        super(context);
        initView(null);
    }

    /**
     * Inflates the layout into this view, then sizes and positions the children and picks the
     * initial error panel. resolveAttr must run right after inflation, because every later step
     * reads the fields it fills.
     */
    private void initView(AttributeSet attrs) {
        inflate(getContext(), R.layout.ksad_content_page_loading, this);
        resolveAttr(attrs);

        Guideline guideline = (Guideline) findViewById(R.id.guideline_bottom);
        // A margin of 0 or more (attribute set) centres the guideline at 0.5. The unset -1 uses
        // mGuidelinePercent, so with neither attribute set the guideline sits at 0.554.
        if (mGuidelineMargin >= 0) {
            guideline.setGuidelinePercent(0.5f);
        } else {
            guideline.setGuidelinePercent(mGuidelinePercent);
        }
        mErrorContainer = findViewById(R.id.ksad_error_container);
        // Setting a click listener makes the panel clickable, so touches on it are consumed there
        // instead of reaching views underneath.
        mErrorContainer.setOnClickListener(new EmptyClickListener());
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) mErrorContainer.getLayoutParams();
        marginLayoutParams.bottomMargin = (int) mGuidelineMargin;
        mErrorContainer.setLayoutParams(marginLayoutParams);

        mErrorContainerV2 = findViewById(R.id.ksad_error_container_v2);
        mErrorContainerV2.setOnClickListener(new EmptyClickListener());

        mMainTitleV2 = findViewById(R.id.page_loading_main_title_v2);
        mSubTitleV2 = findViewById(R.id.page_loading_sub_title_v2);
        mBackBtn = findViewById(R.id.detail_home_title_bar_back);
        // Must run after mBackBtn is looked up, since it edits the back button's top margin.
        adapterTitleBar();
        mBackBtn.setOnClickListener(this);

        mErrorTitle = findViewById(R.id.ksad_error_title);
        mErrorImg = findViewById(R.id.ksad_error_img);
        mErrorImg.setVisibility(View.VISIBLE);
        mErrorRetryBtn = findViewById(R.id.ksad_error_retry_btn);
        mErrorRetryBtn.setOnClickListener(this);
        mCenterLoadingAnim = findViewById(R.id.ksad_center_loading_anim);
        // The legacy animation loops until hideCenterLoading cancels it.
        mCenterLoadingAnim.setRepeatMode(ValueAnimator.RESTART);
        mCenterLoadingAnim.setRepeatCount(ValueAnimator.INFINITE);
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) mCenterLoadingAnim.getLayoutParams();
        layoutParams.verticalBias = mLoadingAnimBias;
        mCenterLoadingAnim.setLayoutParams(layoutParams);
        // The legacy animation gets its asset from LottieManager using the light/dark flag, while
        // the V2 animation below is given a raw resource directly.
        LottieManager.get().setAnimationForLoadingView(mCenterLoadingAnim, mIsLightStyle);
        mCenterLoadingAnimV2 = findViewById(R.id.ksad_center_loading_img);
        mCenterLoadingAnimV2Container = findViewById(R.id.ksad_center_loading_img_container);
        mCenterLoadingAnimV2.setAnimation(mIsLightStyle ? R.raw.page_loading_75_60_light : R.raw.page_loading_75_60_dark);
        // The dark variant is drawn at 0.8 alpha.
        mCenterLoadingAnimV2.setAlpha(mIsLightStyle ? 1f : 0.8f);
        mCenterLoadingAnimV2.setRepeatCount(ValueAnimator.INFINITE);
        mCenterLoadingAnimV2.setRepeatMode(ValueAnimator.RESTART);
        ConstraintLayout.LayoutParams layoutParams2 =
                (ConstraintLayout.LayoutParams) mCenterLoadingAnimV2Container.getLayoutParams();
        // Bias goes on the container, not the animation view, so setLoadingAnimBias must update
        // this container as well as the legacy view.
        layoutParams2.verticalBias = mLoadingAnimBias;
        mCenterLoadingAnimV2Container.setLayoutParams(layoutParams2);

        mActionLottieView = findViewById(R.id.page_loading_action_lottie);

        //New样式尺寸
        ViewGroup.LayoutParams errorTitleLayoutParams = mErrorTitle.getLayoutParams();
        // Half mode uses smaller sizes throughout. The title is 21 dp tall instead of 22 with 14
        // dp text instead of 15. The button is 96×32 dp instead of 120×36, with an 18 dp top
        // margin instead of 20 and 12 dp text instead of 14.
        errorTitleLayoutParams.height = ViewUtils.dip2px(mErrorTitle.getContext(), mIsHalf ? 21.0f : 22.0f);
        mErrorTitle.setLayoutParams(errorTitleLayoutParams);
        mErrorTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mIsHalf ? 14.0f : 15.0f);

        ViewGroup.LayoutParams errorRetryBtnLayoutParams = mErrorRetryBtn.getLayoutParams();
        errorRetryBtnLayoutParams.height = ViewUtils.dip2px(mErrorRetryBtn.getContext(), mIsHalf ? 32.0f : 36.0f);
        errorRetryBtnLayoutParams.width = ViewUtils.dip2px(mErrorRetryBtn.getContext(), mIsHalf ? 96.0f : 120.0f);
        // The top margin is applied only when the params support margins; otherwise only width and
        // height change.
        if (errorRetryBtnLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) errorRetryBtnLayoutParams).topMargin =
                    ViewUtils.dip2px(mErrorRetryBtn.getContext(), mIsHalf ? 18.0f : 20.0f);
        }
        mErrorRetryBtn.setLayoutParams(errorRetryBtnLayoutParams);
        mErrorRetryBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mIsHalf ? 12.0f : 14.0f);

        // Same three-part test as hideError and showLoadErrorTip: the V2 panel is used only in new
        // style, light, full size. Keep all three in step when editing any of them.
        if (UI2.isNewRecStyle() && mIsLightStyle && !mIsHalf) {
            mErrorContainer.setVisibility(View.GONE);
            mErrorContainerV2.setVisibility(View.VISIBLE);
        } else {
            mErrorContainer.setVisibility(View.VISIBLE);
            mErrorContainerV2.setVisibility(View.GONE);
        }
    }


    /**
     * Hides the whole view only. Animations and panel visibility are left as they are for the next
     * show call.
     */
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Lets callers move the loading animation at runtime. Both the legacy view and the V2
     * container are updated, so the bias holds whichever style is active.
     */
    public void setLoadingAnimBias(float loadingAnimBias) {
        mLoadingAnimBias = loadingAnimBias;
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) mCenterLoadingAnim.getLayoutParams();
        layoutParams.verticalBias = mLoadingAnimBias;
        mCenterLoadingAnim.setLayoutParams(layoutParams);

        ConstraintLayout.LayoutParams layoutParamsV2 =
                (ConstraintLayout.LayoutParams) mCenterLoadingAnimV2Container.getLayoutParams();
        layoutParamsV2.verticalBias = mLoadingAnimBias;
        mCenterLoadingAnimV2Container.setLayoutParams(layoutParamsV2);
    }

    /**
     * Hides the error panel for the current style, starts that style's loading animation, and
     * shows the view. The isAnimating check skips the play call when the animation is already
     * running, so repeated calls are harmless.
     */
    public void showCenterLoading() {
        hideError();
        if (UI2.isNewRecStyle()) {
            mCenterLoadingAnimV2.setVisibility(View.VISIBLE);
            if (!mCenterLoadingAnimV2.isAnimating()) {
                mCenterLoadingAnimV2.playAnimation();
            }
        } else {
            mCenterLoadingAnim.setVisibility(View.VISIBLE);
            if (!mCenterLoadingAnim.isAnimating()) {
                mCenterLoadingAnim.playAnimation();
            }
        }
        setVisibility(VISIBLE);
    }

    /**
     * Turns the view into the error state. Image, title, button text, colour, background and click
     * handling each come from config or from a default, then the V2 panel is filled in when that
     * style applies. config must not be null, since its fields are read directly. Network state is
     * sampled at each decision, so images and texts reflect connectivity at call time.
     */
    public void showLoadErrorTip(final DataConfig config) {
        mDataConfig = config;
        // mDataConfig must be set first: in new style hideCenterLoading calls actionAnimReplay,
        // which reads it.
        hideCenterLoading();
        // This only turns the back button on. A later config with showBackBtn false leaves it as
        // it was.
        if (config.showBackBtn) {
            mBackBtn.setVisibility(VISIBLE);
        }

        // The image appears only in light style: empty-data art when online, network-error art
        // when offline.
        if (mIsLightStyle) {
            if (NetUtil.isNetworkConnected(getContext())) {
                mErrorImg.setImageResource(R.drawable.page_loading_empty_data);
            } else {
                mErrorImg.setImageResource(R.drawable.page_loading_network_error);
            }
            mErrorImg.setVisibility(VISIBLE);
        } else {
            mErrorImg.setVisibility(GONE);
        }
        mErrorTitle.setTextColor(mIsLightStyle
                ? getResources().getColor(UI2.isNewRecStyle() ? R.color.page_loading_error_title_color_light2 : R.color.page_loading_error_title_color_light)
                : getResources().getColor(R.color.page_loading_error_title_color_dark));
        mErrorTitle.setVisibility(VISIBLE);
        if (config.errorTitleResId > 0) {
            mErrorTitle.setText(config.errorTitleResId);
        } else {
            mErrorTitle.setText(R.string.page_loading_network_error_title_with_button);
        }

        if (config.hideRetryBtn) {
            mErrorRetryBtn.setVisibility(GONE);
        } else {
            if (config.errorBtnResId > 0) {
                mErrorRetryBtn.setText(config.errorBtnResId);
            } else {
                mErrorRetryBtn.setText(R.string.page_loading_error_retry);
            }

            // A non-zero colour value wins. Otherwise the colour depends on network, light style
            // and new style, and only light plus new style picks a different colour offline than
            // online.
            if (config.errorBtnTextColorResId != 0) {
                mErrorRetryBtn.setTextColor(config.errorBtnTextColorResId);
            } else {
                if (NetUtil.isNetworkConnected(getContext())) {
                    if (mIsLightStyle) {
                        mErrorRetryBtn.setTextColor(Color.parseColor(UI2.isNewRecStyle() ? "#F7E9FF" : "#FFFFFF"));
                    } else {
                        mErrorRetryBtn.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                } else {
                    if (mIsLightStyle) {
                        mErrorRetryBtn.setTextColor(Color.parseColor(UI2.isNewRecStyle() ? "#09090B" : "#FFFFFF"));
                    } else {
                        mErrorRetryBtn.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                }
            }

            // A light background comes from getRetryBtnLightBg, which also depends on half mode,
            // new style and network.
            if (config.errorBtnBackgroundResId > 0) {
                mErrorRetryBtn.setBackgroundResource(config.errorBtnBackgroundResId);
            } else {
                mErrorRetryBtn.setBackgroundResource(mIsLightStyle
                        ? getRetryBtnLightBg() : R.drawable.page_loading_error_retry_dark_bg);
            }
            // Without a caller listener the button keeps its earlier handler; initially that is
            // this view's onClick, which ignores the button.
            if (config.mBtnClickListener != null) {
                if (UI2.isNewRecStyle()) {
                    //新样式Click--二次loading
                    mErrorRetryBtn.setOnClickListener(new DuplicatedClickListener(view -> {
                        if (NetUtil.isNetworkConnected(mErrorRetryBtn.getContext())) {
                            config.mBtnClickListener.onClick(view);
                        } else {
                            // A repeat count of 0 makes the animation end after one pass so
                            // onAnimationEnd fires; the listener sets INFINITE back for normal
                            // loading.
                            mCenterLoadingAnimV2.setRepeatCount(0);
                            mErrorContainer.setVisibility(View.GONE);
                            mCenterLoadingAnimV2.setVisibility(VISIBLE);
                            // A new listener is added on every offline click; each one removes
                            // itself when the animation ends.
                            mCenterLoadingAnimV2.addAnimatorListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    mCenterLoadingAnimV2.removeAnimatorListener(this);
                                    mCenterLoadingAnimV2.cancelAnimation();
                                    mCenterLoadingAnimV2.setVisibility(GONE);
                                    mErrorContainer.setVisibility(VISIBLE);
                                    mCenterLoadingAnimV2.setRepeatCount(ValueAnimator.INFINITE);
                                }
                            });
                            mCenterLoadingAnimV2.playAnimation();
                        }
                    }));
                } else {
                    mErrorRetryBtn.setOnClickListener(config.mBtnClickListener);
                }
            }

            mErrorRetryBtn.setVisibility(VISIBLE);
        }

        // V2 panel path: the action animation is started, its tap is wired, and then titles and
        // the animation asset are set, each from config or from network state.
        if (UI2.isNewRecStyle() && mIsLightStyle && !mIsHalf) {
            mErrorContainerV2.setVisibility(View.VISIBLE);
            mActionLottieView.playAnimation();

            if (config.mBtnClickListener != null) {
                //根据网络状态切换大图loading
                mActionLottieView.setOnClickListener(new DuplicatedClickListener(view -> {
                    if (!NetUtil.isNetworkConnected(mActionLottieView.getContext())) {
                        // The V2 animation is cancelled before the listener is added and play
                        // starts again for the single pass.
                        mCenterLoadingAnimV2.cancelAnimation();
                        hideError();
                        mCenterLoadingAnimV2.setVisibility(VISIBLE);
                        mCenterLoadingAnimV2.setRepeatCount(0);
                        mCenterLoadingAnimV2.addAnimatorListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                mCenterLoadingAnimV2.removeAnimatorListener(this);
                                mCenterLoadingAnimV2.cancelAnimation();
                                mCenterLoadingAnimV2.setVisibility(GONE);
                                mCenterLoadingAnimV2.setRepeatCount(ValueAnimator.INFINITE);
                                mErrorContainerV2.setVisibility(VISIBLE);
                                actionAnimReplay();
                            }
                        });
                        mCenterLoadingAnimV2.playAnimation();
                    } else {
                        config.mBtnClickListener.onClick(view);
                    }
                }));
            }

            // A positive id from config wins. Otherwise online shows the empty-data text and
            // offline shows the no-network text; the subtitle and action animation below follow
            // the same rule.
            if (config.errorMainTitleResIdV2 > 0) {
                mMainTitleV2.setText(config.errorMainTitleResIdV2);
            } else {
                if (NetUtil.isNetworkConnected(getContext())) {
                    mMainTitleV2.setText(R.string.ksad_page_loading_main_title_empty);
                } else {
                    mMainTitleV2.setText(R.string.ksad_page_loading_main_title_no_net);
                }
            }

            if (config.errorSubTitleResIdV2 > 0) {
                mSubTitleV2.setText(config.errorSubTitleResIdV2);
            } else {
                if (NetUtil.isNetworkConnected(getContext())) {
                    mSubTitleV2.setText(R.string.ksad_page_loading_sub_title_empty);
                } else {
                    mSubTitleV2.setText(R.string.ksad_page_loading_sub_title_no_net);
                }
            }

            if (config.actionLottieResIdV2 > 0) {
                mActionLottieView.setAnimation(config.actionLottieResIdV2);
            } else {
                if (NetUtil.isNetworkConnected(getContext())) {
                    mActionLottieView.setAnimation(R.raw.page_loading_find);
                } else {
                    mActionLottieView.setAnimation(R.raw.page_loading_refresh);
                }
            }

        } else {
            // Every other style shows the legacy panel, whose contents were set above.
            mErrorContainer.setVisibility(View.VISIBLE);
        }

        setVisibility(VISIBLE);
    }

    /**
     * Reloads and restarts the action animation, preferring the stored config id and otherwise
     * choosing by network state. It runs after the offline single pass and whenever new-style
     * loading is hidden. Before any showLoadErrorTip call mDataConfig is null, which takes the
     * default branch.
     */
    private void actionAnimReplay() {
        mActionLottieView.cancelAnimation();
        mActionLottieView.clearAnimation();
        if (mDataConfig != null && mDataConfig.actionLottieResIdV2 > 0) {
            mActionLottieView.setAnimation(mDataConfig.actionLottieResIdV2);
        } else {
            //数据没传的情况处理
            if (NetUtil.isNetworkConnected(getContext())) {
                mActionLottieView.setAnimation(R.raw.page_loading_find);
            } else {
                mActionLottieView.setAnimation(R.raw.page_loading_refresh);
            }

        }
        mActionLottieView.playAnimation();
    }

    /**
     * Chooses among six light drawables. For half and for full size, new style picks an online or
     * an offline variant and legacy style has one.
     */
    private int getRetryBtnLightBg() {
        if (mIsHalf) {
            return UI2.isNewRecStyle()
                    ? NetUtil.isNetworkConnected(getContext())
                    ? R.drawable.half_page_loading_error_retry_light_bg2
                    : R.drawable.half_page_loading_error_retry_light_bg3
                    : R.drawable.half_page_loading_error_retry_light_bg;
        }

        return UI2.isNewRecStyle()
                ? NetUtil.isNetworkConnected(getContext())
                ? R.drawable.page_loading_error_retry_light_bg2
                : R.drawable.page_loading_error_retry_light_bg3
                : R.drawable.page_loading_error_retry_light_bg;


    }

    /**
     * Uses the same three-part test as initView, so it hides the panel that style shows.
     */
    private void hideError() {
        if (UI2.isNewRecStyle() && mIsLightStyle && !mIsHalf) {
            mErrorContainerV2.setVisibility(View.GONE);
        } else {
            mErrorContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels and hides the loading animation of the current style. In new style it also replays
     * the action animation, so the V2 panel comes up already animating.
     */
    private void hideCenterLoading() {
        if (UI2.isNewRecStyle()) {
            if (mCenterLoadingAnimV2.isAnimating()) {
                mCenterLoadingAnimV2.cancelAnimation();
            }
            mCenterLoadingAnimV2.setVisibility(GONE);

            actionAnimReplay();

        } else {
            if (mCenterLoadingAnim.isAnimating()) {
                mCenterLoadingAnim.cancelAnimation();
            }
            mCenterLoadingAnim.setVisibility(GONE);
        }
    }


    /**
     * In immersive mode the back button is pushed down by the status bar height so it sits below
     * the bar. Any throwable, such as a failed cast of the layout params, is reported instead of
     * thrown, so construction still completes.
     */
    private void adapterTitleBar() {
        try {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mBackBtn.getLayoutParams();
            Activity currentActivity = ActivityContext.getInstance().getCurrentActivity();
            if (currentActivity != null && AppImmersiveUtils.isImmersiveMode(currentActivity)) {
                layoutParams.topMargin = ViewUtils.getStatusBarHeight(getContext());
                mBackBtn.setLayoutParams(layoutParams);
            }
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }
    }

    /**
     * Handles only the back button, by forwarding a back press to the current activity if there is
     * one. Other views routed here do nothing.
     */
    @Override
    public void onClick(View view) {
        if (view == mBackBtn) {
            Activity currentActivity = ActivityContext.getInstance().getCurrentActivity();
            if (currentActivity != null) {
                currentActivity.onBackPressed();
            }
        }
    }

    /**
     * Reads the five custom attributes. The id array is sorted because obtainStyledAttributes
     * expects ascending attribute ids, and binarySearch then finds each attribute's index in that
     * sorted order. Defaults are dark style, guideline 0.554, bias 0.5, full size and margin -1.
     */
    public void resolveAttr(AttributeSet attrs) {
        int[] styleable =
                new int[] {
                        R.attr.ksad_light_style, R.attr.guide_line_percent, R.attr.loading_anim_bias, R.attr.is_half, R.attr.guide_line_margin
                };
        Arrays.sort(styleable);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, styleable);
        mIsLightStyle =
                typedArray.getBoolean(Arrays.binarySearch(styleable, R.attr.ksad_light_style), false);
        mGuidelinePercent =
                typedArray.getFloat(Arrays.binarySearch(styleable, R.attr.guide_line_percent), 0.554f);
        mLoadingAnimBias =
                typedArray.getFloat(Arrays.binarySearch(styleable, R.attr.loading_anim_bias), 0.5f);
        mIsHalf = typedArray.getBoolean(Arrays.binarySearch(styleable, R.attr.is_half), false);
        mGuidelineMargin = typedArray.getDimension(Arrays.binarySearch(styleable, R.attr.guide_line_margin), -1);
        // The TypedArray is returned to its pool here and must not be read afterwards.
        typedArray.recycle();
    }
}
