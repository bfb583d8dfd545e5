/*
 * Drives the title bar of an ad landing page: it shows a title and turns taps on the back and
 * close icons into web history steps or page listener callbacks. Views are looked up in onCreate,
 * while the web view, page config and listener come from the shared caller context in onBind, so
 * onBind relies on onCreate having run first. Back uses up the web history before handing off;
 * close always goes straight to the listener.
 */
package com.kwai.theater.component.base.ad.convert.web.view.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.R;
import com.kwai.theater.component.base.ad.convert.web.log.AdH5PageLogHelper;
import com.kwai.theater.component.base.ad.convert.web.view.AdLandPageViewListener;
import com.kwai.theater.component.base.ad.convert.web.view.AdPageConfig;
import com.kwai.theater.component.base.ad.convert.web.view.mvp.AdLandPageBasePresenter;
import com.kwai.theater.component.base.ad.convert.web.webview.AdWebView;

/**
 * 标题栏的 Presenter
 */
public class AdLandPageTitleBarPresenter extends AdLandPageBasePresenter implements View.OnClickListener {

    private TextView mTitle;
    private ImageView mBackBtn;
    private ImageView mCloseBtn;
    private AdPageConfig mPageConfig;
    private AdLandPageViewListener mOnViewListener;
    private AdH5PageLogHelper mPageLogHelper;
    private AdWebView mAdWebView;

    @Override
    public void onCreate() {
        // When PatchProxy takes the call it returns true and the method body is skipped; the same
        // guard opens every method in both presenters.
        if (PatchProxy.applyVoid(this, AdLandPageTitleBarPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        mTitle = (TextView) findViewById(R.id.ad_land_title);
        mBackBtn = (ImageView) findViewById(R.id.ad_land_back);
        mCloseBtn = (ImageView) findViewById(R.id.ad_land_close);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, AdLandPageTitleBarPresenter.class, "2")) {
            return;
        }
        super.onBind();
        mCloseBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mAdWebView = mCallerContext.mAdWebView;
        mPageConfig = mCallerContext.mPageConfig;
        mPageLogHelper = mCallerContext.mPageLogHelper;
        mOnViewListener = mPageConfig.mLandPageViewListener;
        // TextUtils.isEmpty treats null and an empty title alike, so either one falls back to the
        // built-in heading.
        if (!TextUtils.isEmpty(mPageConfig.mPageTitle)) {
            mTitle.setText(mPageConfig.mPageTitle);
        } else {
            mTitle.setText("详情页面");
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, AdLandPageTitleBarPresenter.class, "3")) {
            return;
        }
        // Clicks are told apart by identity against the two bound icons; any other view is
        // ignored.
        if (view == mCloseBtn) {
            handleCloseAction(view);
        } else if (view == mBackBtn) {
            handleBackAction(view);
        }
    }

    private void handleCloseAction(View v) {
        if (PatchProxy.applyVoidOneRefs(v, this, AdLandPageTitleBarPresenter.class, "5")) {
            return;
        }
        // The listener comes from the page config and may be null, in which case the tap does
        // nothing.
        if (mOnViewListener != null) {
            mOnViewListener.onCloseBtnClicked(v);
        }
    }

    private void handleBackAction(View v) {
        if (PatchProxy.applyVoidOneRefs(v, this, AdLandPageTitleBarPresenter.class, "4")) {
            return;
        }
        // With two pages in the web history, the first back tap returns to the first page and only
        // a second tap reaches onBackBtnClicked.
        if (mAdWebView.canGoBack()) {
            mAdWebView.goBack();
        } else {
            if (mOnViewListener != null) {
                mOnViewListener.onBackBtnClicked(v);
            }
        }
    }
}
