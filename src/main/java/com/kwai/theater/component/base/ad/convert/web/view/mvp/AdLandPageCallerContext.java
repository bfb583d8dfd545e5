/*
 * Holds the state shared by the landing-page presenters: the context, root container, page config,
 * log helper, web view and a back-click listener. Registering a listener with setBackClickListener
 * also turns on back interception, which isCanInterceptBackClick reports. notifyBackClick then
 * forwards a back press to that listener when one is set. No method here sets interception back to
 * false.
 */
package com.kwai.theater.component.base.ad.convert.web.view.mvp;

import android.content.Context;
import android.view.ViewGroup;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.ad.convert.web.log.AdH5PageLogHelper;
import com.kwai.theater.component.base.ad.convert.web.view.AdPageConfig;
import com.kwai.theater.component.base.ad.convert.web.webview.AdWebView;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterBackClickHandler;
import com.kwai.theater.framework.core.mvp.CallerContext;

public class AdLandPageCallerContext extends CallerContext {

    public Context mContext;
    public ViewGroup mRootContainer;

    public AdPageConfig mPageConfig;
    public AdH5PageLogHelper mPageLogHelper;
    public AdWebView mAdWebView;

    /**
     * 监听返回点击事件
     */
    public WebCardRegisterBackClickHandler.BackClickListener mBackClickListener;

    /**
     * False until setBackClickListener runs; it then stays true, even if null is passed later.
     */
    public boolean mIsCanInterceptBackClick = false;

    public AdLandPageCallerContext() {
        if (PatchProxy.applyVoid(this, AdLandPageCallerContext.class, "1")) {
            return;
        }
    }

    // back 消息的拦截
    private void setCanInterceptBackClick(boolean canInterceptBackClick) {
        mIsCanInterceptBackClick = canInterceptBackClick;
    }

    public boolean isCanInterceptBackClick() {
        return mIsCanInterceptBackClick;
    }

    public void notifyBackClick() {
        if (PatchProxy.applyVoid(this, AdLandPageCallerContext.class, "3")) {
            return;
        }
        // With no listener the back press is dropped, so a caller that intercepted it sees no
        // action.
        if (mBackClickListener != null) {
            mBackClickListener.notifyBackCLick();
        }
    }

    public void setBackClickListener(WebCardRegisterBackClickHandler.BackClickListener backClickListener) {
        if (PatchProxy.applyVoidOneRefs(backClickListener, this, AdLandPageCallerContext.class, "2")) {
            return;
        }
        mBackClickListener = backClickListener;
        // Setting the listener and enabling interception happen together, so interception is never
        // on before a listener call.
        setCanInterceptBackClick(true);
    }

    /**
     * 组件销毁时调用
     */
    @Override
    public void release() {

    }
}
