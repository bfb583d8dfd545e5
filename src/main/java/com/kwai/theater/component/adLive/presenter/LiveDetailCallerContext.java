package com.kwai.theater.component.adLive.presenter;

import com.kwai.theater.api.host.live.ILiveBindOwner;
import com.kwai.theater.api.host.longconnection.ILiveLongConnection;
import com.kwai.theater.component.adLive.config.LivePlayConfigService;
import com.kwai.theater.component.adLive.config.net.LiveStartPlayConfig;
import com.kwai.theater.component.adLive.end.LiveAudienceEndManager;
import com.kwai.theater.component.adLive.end.LiveAudienceEndService;
import com.kwai.theater.component.adLive.exceptionhandle.LiveAudienceServerExceptionService;
import com.kwai.theater.component.adLive.listener.TKLoadObserve;
import com.kwai.theater.component.adLive.video.listener.LivePlayerController;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsSendDataHandler;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.slide.detail.detail.DetailCallerContext;
import com.kwai.theater.utility.functions.Function;
import com.kwai.theater.widget.comments.CommentAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Detail caller context of the live page (LivePlayFragment fills it): the host's bind owner and
 * its long connection, the player, the start-play config and its service, the end and
 * server-exception services, the TK card's load observe, the functions run once the card is ready
 * or its explain card hides, the comment list's adapter, and the live card's like handler (the
 * card's presenter LiveDetailTKPresenter sets it; the like presenter sends it each like).
 */
public class LiveDetailCallerContext extends DetailCallerContext {
    public FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    public LivePlayerController mPlayerController;
    public LiveAudienceEndManager mLiveAudienceEndManager;
    public LiveAudienceServerExceptionService mExceptionService;
    public JsSendDataHandler mJsHandlerLiveLike;
    public ILiveBindOwner mLiveBindOwner;
    public ILiveLongConnection mLiveLongConnection;
    public TKLoadObserve mTKLoadObserve;
    public LivePlayConfigService mPlayConfigService;
    public LiveAudienceEndService mLiveEndService;
    public LiveStartPlayConfig mLiveStartPlayConfig;
    public CommentAdapter mCommentsAdapter;
    public List<Function<Object, Object>> mTkReadyFunctions = new CopyOnWriteArrayList<>();
    public Function<Object, Object> mExplainCardHideFunction;

    @Override
    public void release() {
        // The visibility helper is not cleared here.
        super.release();
    }
}
