/*
 * Shows and hides a web page's loading view, copying the loading options from a LaunchModel into a
 * LoadingLaunchModel before showing it. Each operation handles a null loading view: showing does
 * nothing, both hide methods return 2, and isLoadingShow returns false. The hide methods share one
 * result code, 1 meaning the view was hidden by this call and 2 meaning nothing was done.
 */
package com.kwai.yoda.manager;

import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.yoda.interfaces.LoadingPageManager;
import com.kwai.yoda.kernel.loading.LoadingLaunchModel;
import com.kwai.yoda.kernel.loading.YodaLoadingView;
import com.kwai.yoda.model.LaunchModel;

public class YodaLoadingPageManager implements LoadingPageManager {

    /**
     * A public field that may be null; every method here checks it before use.
     */
    public YodaLoadingView mLoadingView;

    public YodaLoadingPageManager(YodaLoadingView loadingView) {
        if (PatchProxy.applyVoidOneRefs(loadingView, this, YodaLoadingPageManager.class, "1")) {
            return;
        }
        mLoadingView = loadingView;
    }

    @Override
    public void showLoadingPage(String url, LaunchModel launchModel) {
        if (PatchProxy.applyVoidTwoRefs(url, launchModel, this, YodaLoadingPageManager.class, "2")) {
            return;
        }

        if (mLoadingView == null) {
            return;
        }
        // A null launchModel is passed on to showLoading as a null loading model.
        mLoadingView.showLoading(toLoadingModel(launchModel));
    }

    // Returns 1 when the loading view was hidden, 2 otherwise.
    @Override
    public int hideLoadingPage() {

        Object result = PatchProxy.apply(this, YodaLoadingPageManager.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }

        if (mLoadingView == null || mLoadingView.getVisibility() != View.VISIBLE) {
            return 2;
        }
        mLoadingView.hideLoading();
        return 1;
    }

    /**
     * Returns 2 without hiding when the view reports a timeout set, even if the view is visible.
     * Otherwise it behaves like hideLoadingPage, so a visible view with no timeout is hidden and
     * gives 1.
     */
    public int hideLoadingPageFallback() {
        Object result = PatchProxy.apply(this, YodaLoadingPageManager.class, "5");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }

        if (mLoadingView == null || mLoadingView.hasTimeoutSet()) {
            return 2;
        }
        return hideLoadingPage();
    }

    public boolean isLoadingShow() {
        Object result = PatchProxy.apply(this, YodaLoadingPageManager.class, "4");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }

        // Both INVISIBLE and GONE count as not shown, matching the visibility check in
        // hideLoadingPage.
        if (mLoadingView == null || mLoadingView.getVisibility() != View.VISIBLE) {
            return false;
        }
        return true;
    }

    /**
     * Copies ten loading options field by field and returns null for null input, so any new
     * loading option has to be added here before showLoading can receive it.
     */
    public LoadingLaunchModel toLoadingModel(LaunchModel launchModel) {
        Object result = PatchProxy.applyOneRefs(launchModel, this, YodaLoadingPageManager.class, "6");
        if (result != PatchProxyResult.class) {
            return (LoadingLaunchModel) result;
        }

        if (launchModel == null) {
            return null;
        }

        LoadingLaunchModel loadingLaunchModel = new LoadingLaunchModel();
        loadingLaunchModel.loadingType = launchModel.getLoadingType();
        loadingLaunchModel.defaultLoadingColor = launchModel.getDefaultLoadingColor();
        loadingLaunchModel.loadingText = launchModel.getLoadingText();
        loadingLaunchModel.loadingOffsetTop = launchModel.getLoadingOffsetTop();
        loadingLaunchModel.loadingTimeout = launchModel.getLoadingTimeout();
        loadingLaunchModel.loadingTextColor = launchModel.getLoadingTextColor();

        loadingLaunchModel.loadingHeight = launchModel.getLoadingHeight();
        loadingLaunchModel.loadingWidth = launchModel.getLoadingWidth();
        loadingLaunchModel.loadingBgColor = launchModel.getLoadingBgColor();
        loadingLaunchModel.webViewBgColor = launchModel.getWebViewBgColor();

        return loadingLaunchModel;
    }
}
