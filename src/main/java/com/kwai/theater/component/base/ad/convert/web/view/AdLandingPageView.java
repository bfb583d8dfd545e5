/*
 * Hosts an ad landing page. The constructor inflates the layout and places the config's web view
 * in its container. Each attach builds a fresh caller context and binds a presenter that holds
 * title bar and web view loading children. Detach destroys the presenter and releases the context.
 * Back handling goes through the caller context held by the presenter.
 */
package com.kwai.theater.component.base.ad.convert.web.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.R;
import com.kwai.theater.component.base.ad.convert.web.log.AdH5PageLogHelper;
import com.kwai.theater.component.base.ad.convert.web.view.mvp.AdLandPageCallerContext;
import com.kwai.theater.component.base.ad.convert.web.view.presenter.AdLandPageTitleBarPresenter;
import com.kwai.theater.component.base.ad.convert.web.view.presenter.AdLandPageWebViewLoadPresenter;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.widget.KSFrameLayout;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;

/**
 * Lint is silenced for the missing standard view constructors, because this view needs an
 * AdPageConfig and so can only be built in code.
 */
@SuppressLint("ViewConstructor")
public class AdLandingPageView extends KSFrameLayout {
    private final Context mContext;
    private final AdPageConfig mPageConfig;
    public ViewGroup mContainerView;

    public AdLandPageCallerContext mCallerContext;

    public Presenter mPresenter;

    public AdLandingPageView(Context context, AdPageConfig pageConfig) {
        super(context);
        mContext = context;
        mPageConfig = pageConfig;

        initView();
    }

    /**
     * A new caller context is built on every call. The presenter is created on the container only
     * when it is null, which happens on the first attach or after a detach, and it must exist
     * before bind.
     */
    private void initMVP() {
        mCallerContext = onCreateCallerContext();
        if (mPresenter == null) {
            mPresenter = onCreatePresenter();
            mPresenter.create(mContainerView);
        }
        mPresenter.bind(mCallerContext);
    }

    /**
     * Only valid while attached, since mPresenter is set in onViewAttached and cleared in
     * onViewDetached.
     */
    public boolean getCanInterceptBackClick() {
        final AdLandPageCallerContext callerContext = (AdLandPageCallerContext) mPresenter.getCallerContext();
        return callerContext.isCanInterceptBackClick();
    }

    public int getLayoutId() {
        return R.layout.ad_webview_landing_layout;
    }

    public void initData() {
    }

    /**
     * Runs from the constructor, so an overriding initData or onViewCreated runs before any
     * subclass fields are initialised.
     */
    public void initView() {
        initData();
        mContainerView = (ViewGroup) WrapperUtils.inflate(getContext(), getLayoutId(), this);
        onViewCreated(mContainerView);
    }

    /**
     * Same attached-only rule as getCanInterceptBackClick.
     */
    public void notifyBackClick() {
        final AdLandPageCallerContext callerContext = (AdLandPageCallerContext) mPresenter.getCallerContext();
        callerContext.notifyBackClick();
    }

    /**
     * Each attach gets a new log helper, so its enter time and load-once flag start over. The web
     * view is shared from the config.
     */
    public AdLandPageCallerContext onCreateCallerContext() {
        final AdLandPageCallerContext callerContext = new AdLandPageCallerContext();
        callerContext.mContext = mContext;
        callerContext.mRootContainer = mContainerView;
        callerContext.mPageConfig = mPageConfig;
        callerContext.mAdWebView = mPageConfig.mAdWebView;
        callerContext.mPageLogHelper = new AdH5PageLogHelper();
        return callerContext;
    }

    public Presenter onCreatePresenter() {
        final Presenter presenter = new Presenter();
        presenter.addPresenter(new AdLandPageTitleBarPresenter());
        presenter.addPresenter(new AdLandPageWebViewLoadPresenter());
        return presenter;
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        initMVP();
    }

    public void onViewCreated(@NonNull ViewGroup rootView) {
        final FrameLayout webviewContainer = findViewById(R.id.ad_land_webview_container);
        // The config's web view must be set, and must not already have a parent, because
        // ViewGroup.addView rejects a child that has one.
        webviewContainer.addView(mPageConfig.mAdWebView);
    }

    @Override
    public void onViewDetached() {
        super.onViewDetached();
        // Nulling the presenter makes the next attach create and bind a fresh one.
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
        if (mCallerContext != null) {
            mCallerContext.release();
        }
    }
}
