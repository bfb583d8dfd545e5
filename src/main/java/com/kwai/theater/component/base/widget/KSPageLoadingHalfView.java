/*
 * A half-height page overlay that shows either a looping Lottie loading animation or an error
 * panel with a title and a retry button. Each public call reads UI2.isNewRecStyle() to pick one of
 * two animation views and one of two sets of retry colours and backgrounds. initView inflates the
 * layout, applies a top margin read from XML, binds the views and sets both animations to loop.
 * showCenterLoading and showLoadErrorTip switch between the two states, and a DataConfig supplies
 * the error texts and the retry action. In the new style, tapping retry while offline plays the
 * loading animation once and then brings the error panel back, without calling the action.
 */
package com.kwai.theater.component.base.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.base.R;
import com.kwai.theater.component.base.lottie.LottieManager;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.base.utils.UI2;
import com.kwai.theater.framework.core.widget.KSFrameLayout;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.widget.EmptyClickListener;

import java.util.Arrays;

public class KSPageLoadingHalfView extends KSFrameLayout {
    private TextView mErrorRetryBtn;
    private View mErrorContainer;
    private TextView mErrorTitle;
    private LottieAnimationView mCenterLoadingAnim;
    /**
     * Pixel value of the guide_line_margin attribute, or 0 when it is not set. It is applied only
     * once, to the error container's top margin in initView.
     */
    private float mErrorTopMargin;
    private LottieAnimationView mCenterLoadingAnimV2;

    public KSPageLoadingHalfView(@NonNull Context context) {
        super(context);
        initView(null);
    }

    public KSPageLoadingHalfView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public KSPageLoadingHalfView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * The legacy style always gets the first drawable. The new style picks by connectivity when
     * this is called, so the background matches the network state at the moment showLoadErrorTip
     * runs, not any later change.
     */
    private int getRetryBtnLightBg() {
        if (UI2.isNewRecStyle()) {
            if (NetUtil.isNetworkConnected(getContext())) {
                return R.drawable.half_page_loading_error_retry_light_bg2;
            }
            return R.drawable.half_page_loading_error_retry_light_bg3;
        }
        return R.drawable.half_page_loading_error_retry_light_bg;
    }

    /**
     * The animation is cancelled only while it is running, then hidden with GONE so it takes no
     * layout space.
     */
    private void hideCenterLoading() {
        if (UI2.isNewRecStyle()) {
            if (mCenterLoadingAnimV2.isAnimating()) {
                mCenterLoadingAnimV2.cancelAnimation();
            }
            mCenterLoadingAnimV2.setVisibility(GONE);
        } else {
            if (mCenterLoadingAnim.isAnimating()) {
                mCenterLoadingAnim.cancelAnimation();
            }
            mCenterLoadingAnim.setVisibility(GONE);
        }
    }

    /**
     * resolveAttr must run before the margin is applied below, because that step reads
     * mErrorTopMargin.
     */
    private void initView(AttributeSet attrs) {
        inflate(getContext(), R.layout.half_content_page_loading, this);
        resolveAttr(attrs);
        final boolean isNewRecStyle = UI2.isNewRecStyle();
        mErrorContainer = findViewById(R.id.ksad_error_container);
        // Setting a click listener makes the container clickable, so taps on it are consumed there
        // and do not reach the views beneath.
        mErrorContainer.setOnClickListener(new EmptyClickListener());
        // The cast assumes the inflated layout gives this child MarginLayoutParams; any other
        // params type would throw ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mErrorContainer.getLayoutParams();
        params.topMargin = (int) mErrorTopMargin;
        mErrorContainer.setLayoutParams(params);
        mErrorContainer.setVisibility(VISIBLE);

        mErrorTitle = findViewById(R.id.ksad_error_title);
        if (isNewRecStyle) {
            mErrorTitle.setTextColor(getResources().getColor(R.color.page_loading_error_title_color_light2));
        } else {
            mErrorTitle.setTextColor(getResources().getColor(R.color.page_loading_error_title_color_light));
        }
        mErrorRetryBtn = findViewById(R.id.ksad_error_retry_btn);

        mCenterLoadingAnim = findViewById(R.id.ksad_center_loading_anim);
        LottieManager.get().setAnimationForLoadingView(mCenterLoadingAnim, true);
        mCenterLoadingAnim.setRepeatMode(ValueAnimator.RESTART);
        // -1 is the same value as ValueAnimator.INFINITE, so the legacy animation loops until it
        // is cancelled.
        mCenterLoadingAnim.setRepeatCount(-1);

        // Both animations are configured whatever the style; the style flag only decides which one
        // the other methods show.
        mCenterLoadingAnimV2 = findViewById(R.id.ksad_center_loading_img);
        mCenterLoadingAnimV2.setAnimation(R.raw.page_loading_75_60_light);
        mCenterLoadingAnimV2.setRepeatCount(ValueAnimator.INFINITE);
        mCenterLoadingAnimV2.setRepeatMode(ValueAnimator.RESTART);
    }

    private void resolveAttr(AttributeSet attrs) {
        int[] id = new int[]{
                R.attr.ksad_light_style,
                R.attr.guide_line_percent,
                R.attr.loading_anim_bias,
                R.attr.is_half,
                R.attr.guide_line_margin
        };

        // obtainStyledAttributes expects the attribute ids in ascending order. Sorting can move
        // guide_line_margin, so its index is looked up with binarySearch instead of being assumed
        // to be 4; if its id were the smallest, the lookup would return 0.
        Arrays.sort(id);
        TypedArray array = getContext().obtainStyledAttributes(attrs, id);
        // getDimension converts the value to pixels and falls back to 0 when the attribute is
        // missing or attrs is null.
        mErrorTopMargin = array.getDimension(Arrays.binarySearch(id, R.attr.guide_line_margin), 0);
        array.recycle();
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Only the retry button is hidden here; the error container keeps its current visibility. The
     * isAnimating check stops repeated calls from restarting the animation at its first frame.
     */
    public void showCenterLoading() {
        mErrorRetryBtn.setVisibility(GONE);
        if (UI2.isNewRecStyle()) {
            mCenterLoadingAnimV2.setVisibility(View.VISIBLE);
            if (!mCenterLoadingAnimV2.isAnimating()) {
                mCenterLoadingAnimV2.playAnimation();
            }
        } else {
            mCenterLoadingAnim.setVisibility(VISIBLE);
            if (!mCenterLoadingAnim.isAnimating()) {
                mCenterLoadingAnim.playAnimation();
            }
        }
        setVisibility(VISIBLE);
    }

    public void showLoadErrorTip(DataConfig config) {
        hideCenterLoading();
        mErrorTitle.setVisibility(View.VISIBLE);
        // A resource id of 0 (the field default) counts as unset and selects the built-in text.
        if (config.errorTitleResId > 0) {
            mErrorTitle.setText(config.errorTitleResId);
        } else {
            mErrorTitle.setText("网络开小差啦，点击刷新试试");
        }

        if (config.errorBtnResId > 0) {
            mErrorRetryBtn.setText(config.errorBtnResId);
        } else {
            mErrorRetryBtn.setText(R.string.page_loading_error_retry);
        }

        if (NetUtil.isNetworkConnected(getContext())) {
            //网络正常
            mErrorRetryBtn.setTextColor(Color.parseColor(UI2.isNewRecStyle() ? "#F7E9FF" : "#FFFFFF"));
        } else {
            //网络异常
            mErrorRetryBtn.setTextColor(Color.parseColor(UI2.isNewRecStyle() ? "#09090B" : "#FFFFFF"));
        }

        mErrorRetryBtn.setBackgroundResource(getRetryBtnLightBg());

        // With a null listener, the button keeps whatever listener an earlier call set.
        if (config.mBtnClickListener != null) {
            if (UI2.isNewRecStyle()) {
                mErrorRetryBtn.setOnClickListener(new DuplicatedClickListener(v -> {
                    Context context = mErrorRetryBtn.getContext();
                    // Connectivity is checked again at tap time, so a device that has come back
                    // online runs the caller's action.
                    if (NetUtil.isNetworkConnected(context)) {
                        config.mBtnClickListener.onClick(v);
                    } else {
                        // A repeat count of 0 plays a single cycle, which lets onAnimationEnd
                        // fire. INVISIBLE hides the error panel but keeps its layout space.
                        mCenterLoadingAnimV2.setRepeatCount(0);
                        mErrorContainer.setVisibility(View.INVISIBLE);
                        mCenterLoadingAnimV2.setVisibility(View.VISIBLE);
                        // A new listener is added on every offline tap and removes itself when
                        // the animation ends, so listeners do not pile up across taps.
                        mCenterLoadingAnimV2.addAnimatorListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                mCenterLoadingAnimV2.removeAnimatorListener(this);
                                mCenterLoadingAnimV2.cancelAnimation();
                                mCenterLoadingAnimV2.setVisibility(View.GONE);
                                mErrorContainer.setVisibility(VISIBLE);
                                // Resets looping so a later showCenterLoading runs indefinitely
                                // again.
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
        // Whatever the config holds, the call ends with the button, the panel and this view all
        // visible.
        mErrorRetryBtn.setVisibility(VISIBLE);
        mErrorContainer.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /**
     * Fluent holder for showLoadErrorTip's inputs. obtain returns a new instance on every call,
     * and each setter returns the same object so calls can be chained.
     */
    public static class DataConfig {
        @StringRes
        public int errorTitleResId;
        @StringRes
        public int errorBtnResId;
        public OnClickListener mBtnClickListener;

        public static DataConfig obtain() {
            return new DataConfig();
        }

        public DataConfig setErrorTitleResId(int errorTitleResId) {
            this.errorTitleResId = errorTitleResId;
            return this;
        }

        public DataConfig setErrorBtnResId(int errorBtnResId) {
            this.errorBtnResId = errorBtnResId;
            return this;
        }

        public DataConfig setBtnClickListener(OnClickListener clickListener) {
            this.mBtnClickListener = clickListener;
            return this;
        }
    }
}
