/*
 * A full-size overlay that shows either a looping Lottie loading animation or an error panel with
 * a title, an optional image and a retry button, themed light or dark. Every constructor ends in
 * initView, which inflates the layout, caches the child views and picks colors and the animation
 * file from mIsLightTheme. Only the boolean constructor sets that flag before initView runs, so
 * the other constructors always give the light theme. Callers switch state with showLoading,
 * showLoadingError and hideLoading, and each one sets the error container, the animation and the
 * view's own visibility together.
 */
package com.kwai.theater.api.component.web.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.component.web.R;
import com.velbeno.gifshow.widget.DuplicatedClickFilter;

public class PageLoadingView extends FrameLayout {

    private LottieAnimationView mCenterLoadingAnim;
    private TextView mPageLoadBtn;

    private TextView mPageLoadTitle;
    // 中间加载态是否开启
    private boolean mEnableCenterLoading = true;
    private ViewGroup mPageLoadErrorContainer;
    private LoadListener mLoadListener;
    private ImageView mPageLoadImg;
    /**
     * Read by initView when picking theme resources and by showLoadingError when deciding on the
     * error image, so it must be set before initView runs.
     */
    private boolean mIsLightTheme = true;

    public PageLoadingView(Context context) {
        super(context);
        initView();
    }

    public PageLoadingView(Context context, boolean isLightTheme) {
        super(context);
        // Must come before initView, which reads the flag to choose the theme resources.
        mIsLightTheme = isLightTheme;
        initView();
    }

    public PageLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PageLoadingView(
            Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void hideCenterLoading() {
        // The animation is cancelled only while running, so repeated calls on a hidden view just
        // keep it gone.
        if (mCenterLoadingAnim.isAnimating()) {
            mCenterLoadingAnim.cancelAnimation();
        }
        mCenterLoadingAnim.setVisibility(GONE);
    }

    private void initView() {
        inflate(getContext(), R.layout.app_host_page_loading_layout, this);
        mPageLoadImg = (ImageView) findViewById(R.id.app_host_load_error_img);
        mPageLoadTitle = (TextView) findViewById(R.id.app_host_load_error_title);
        mPageLoadBtn = (TextView) findViewById(R.id.app_host_load_error_retry_btn);
        mCenterLoadingAnim = (LottieAnimationView) findViewById(R.id.app_host_load_anim);
        // Loops from the start with no limit until hideCenterLoading cancels it.
        mCenterLoadingAnim.setRepeatMode(ValueAnimator.RESTART);
        mCenterLoadingAnim.setRepeatCount(ValueAnimator.INFINITE);

        mPageLoadErrorContainer = (ViewGroup) findViewById(R.id.app_host_load_error_container);
        if (mIsLightTheme) {
            // The light theme draws no background of its own, so whatever lies behind this view
            // shows through.
            setBackgroundColor(Color.TRANSPARENT);
            mPageLoadTitle.setTextColor(getResources().getColor(R.color.app_host_page_loading_title_color_light));
            mPageLoadBtn.setTextColor(getResources().getColor(R.color.app_host_page_loading_btn_color_light));
            mPageLoadBtn.setBackgroundResource(R.drawable.app_host_page_loading_error_retry_light_bg);
            mCenterLoadingAnim.setAnimation(R.raw.app_host_page_loading_light_anim);
        } else {
            setBackgroundColor(getResources().getColor(R.color.app_host_page_loading_bg_dark));
            mPageLoadTitle.setTextColor(getResources().getColor(R.color.app_host_page_loading_title_color_dark));
            mPageLoadBtn.setTextColor(getResources().getColor(R.color.app_host_page_loading_btn_color_dark));
            mPageLoadBtn.setBackgroundResource(R.drawable.app_host_page_loading_error_retry_dark_bg);
            mCenterLoadingAnim.setAnimation(R.raw.app_host_page_loading_dark_anim);
        }
    }

    private void showCenterLoading() {
        mCenterLoadingAnim.setVisibility(VISIBLE);
        // The guard keeps a repeated showLoading from calling playAnimation again on an animation
        // that is already running.
        if (!mCenterLoadingAnim.isAnimating()) {
            mCenterLoadingAnim.playAnimation();
        }
    }

    public void hideLoading() {
        // The error panel and the animation are hidden before the view itself, so the next show
        // call starts from a blank state.
        mPageLoadErrorContainer.setVisibility(GONE);
        hideCenterLoading();
        setVisibility(GONE);
    }

    public interface LoadListener {

        void onClickRetry();
    }

    // 设置中间加载态是否开启
    public void setEnableCenterLoading(boolean enable) {
        // Takes effect only on the next showLoading call and leaves the current display unchanged.
        mEnableCenterLoading = enable;
    }

    public void setLoadListener(LoadListener listener) {
        mLoadListener = listener;
    }

    public void showLoading() {
        // The error panel is hidden first so that a retry after showLoadingError switches cleanly
        // to loading. With center loading disabled, the view is visible but shows neither the
        // animation nor the error.
        mPageLoadErrorContainer.setVisibility(GONE);
        if (mEnableCenterLoading) {
            showCenterLoading();
        } else {
            hideCenterLoading();
        }
        setVisibility(VISIBLE);
    }

    public void showLoadingError() {
        hideCenterLoading();
        mPageLoadTitle.setVisibility(VISIBLE);
        // The error image appears only in the light theme.
        if (mIsLightTheme) {
            mPageLoadImg.setVisibility(VISIBLE);
        } else {
            mPageLoadImg.setVisibility(GONE);
        }
        mPageLoadBtn.setVisibility(VISIBLE);
        // Every call sets a new click listener. mLoadListener is read at click time, so a listener
        // set later is still used, and a null one makes the click do nothing.
        mPageLoadBtn.setOnClickListener(new DuplicatedClickFilter() {
            @Override
            public void doClick(View v) {
                if (mLoadListener != null) {
                    mLoadListener.onClickRetry();
                }
            }
        });

        mPageLoadErrorContainer.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }
}
