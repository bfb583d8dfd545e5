package com.kwai.theater.component.adLive.presenter;

import com.kwai.theater.component.adLive.end.LiveAudienceEndManager;
import com.kwai.theater.component.adLive.exceptionhandle.LiveAudienceServerExceptionService;
import com.kwai.theater.component.adLive.video.listener.LivePlayerController;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsSendDataHandler;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.slide.detail.detail.DetailCallerContext;

/**
 * Detail caller context that also carries the fragment's page visibility helper and the live page's
 * player, end manager and server-exception service, and the live card's like handler (the like
 * presenter sends it each like; nothing sets it yet: the live card's presenter is not written).
 */
public class LiveDetailCallerContext extends DetailCallerContext {
    public FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    public LivePlayerController mPlayerController;
    public LiveAudienceEndManager mLiveAudienceEndManager;
    public LiveAudienceServerExceptionService mExceptionService;
    public JsSendDataHandler mJsHandlerLiveLike;

    @Override
    public void release() {
        // The visibility helper is not cleared here.
        super.release();
    }
}
