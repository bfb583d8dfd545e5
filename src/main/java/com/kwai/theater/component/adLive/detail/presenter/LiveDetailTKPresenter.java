package com.kwai.theater.component.adLive.detail.presenter;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.kwad.sdk.components.WebCardHandlerRegistry;
import com.kwad.sdk.core.webview.WebCardInfo;
import com.kwad.sdk.core.webview.jshandler.model.AdClickData;
import com.kwai.theater.component.adLive.R;
import com.kwai.theater.component.adLive.presenter.LiveDetailBasePresenter;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.webview.jshandler.AdOutCallbackHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardGetContainerLimitHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardHorizontalSwipeHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterLifecycleListenerHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WelfarePopupStatusListenerHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadController;
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadInterface;
import com.kwai.theater.component.base.core.webview.tachikoma.TKRenderFailReason;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoMuteStateHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoProgressListener;
import com.kwai.theater.component.base.core.webview.tachikoma.data.MuteStatus;
import com.kwai.theater.component.base.core.webview.tachikoma.data.SkipVideoData;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.ExplainCardHideHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsSendDataHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.TKKeyConstants;
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.widget.TouchCoordsHelper;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.utility.functions.Function;

/**
 * The live page's TK card (written from its callers: LivePlayFragment adds it first; the comment
 * and like presenters use what it owns). It loads the card of the room's ad into live_ad_container
 * through TKLoadController, as KwaiLiveAdTKPresenter loads the live ad's card; once the card has
 * rendered it runs the caller context's TK-ready functions (the comment list goes into the card's
 * comment node) and tells the context's TKLoadObserve. It hands the card's "explainCardHide" calls
 * to the context's explain-card hide function, and puts the card's "registerLiveLike" handler in
 * the context, to which the like presenter sends each like.
 */
public class LiveDetailTKPresenter extends LiveDetailBasePresenter implements TKLoadInterface {

    private FrameLayout mContainer;
    private KwaiAdInfo mAdInfo;
    private TKLoadController mTKLoadController;
    private WebCardRegisterLifecycleListenerHandler mTKLifeCycleHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        mContainer = findViewById(R.id.live_ad_container);
    }

    @Override
    public void onBind() {
        super.onBind();
        mAdInfo = mCallerContext.mAdTemplate.mLiveDetailInfo.extAdInfo.adInfo;
        mTKLoadController = new TKLoadController(getContext());
        mTKLoadController.bind(getActivity(), mAdInfo.createAdResultData(), this);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mCallerContext.mJsHandlerLiveLike = null;
        if (mTKLoadController != null) {
            mTKLoadController.unBind();
        }
        if (mTKLifeCycleHandler != null) {
            mTKLifeCycleHandler.onHideStart();
            mTKLifeCycleHandler.onHideEnd();
        }
    }

    @Override
    public FrameLayout getTKContainer() {
        return mContainer;
    }

    @Override
    public String getTkTemplateId() {
        return mAdInfo.adMatrixInfo.adDataV2.xifanCardInfo.templateId;
    }

    @Override
    public String getTKReaderScene() {
        return "tk_kwai_live_ad_action";
    }

    @Override
    public TouchCoordsHelper getTouchCoordsView() {
        return null;
    }

    @Override
    public void onTkLoadSuccess() {
        if (mTKLifeCycleHandler != null) {
            mTKLifeCycleHandler.onShowStart();
            mTKLifeCycleHandler.onShowEnd();
        }
        mContainer.setVisibility(View.VISIBLE);
        for (Function<Object, Object> function : mCallerContext.mTkReadyFunctions) {
            function.apply(null);
        }
        mCallerContext.mTKLoadObserve.notifyTKLoadSuccess();
    }

    @Override
    public void onTkLoadFailed(@NonNull TKRenderFailReason reason) {
        mCallerContext.mTKLoadObserve.notifyTKLoadFailed(reason);
    }

    @Override
    public void onRegisterWebCardHandler(WebCardHandlerRegistry registry, WebCardInfo webCardInfo) {
        registry.registerJsHandler(new ExplainCardHideHandler(isHide -> Utils.runOnUiThread(() -> {
            Function<Object, Object> function = mCallerContext.mExplainCardHideFunction;
            if (function != null) {
                function.apply(isHide);
            }
        })));
        JsSendDataHandler likeHandler = new JsSendDataHandler() {
            @NonNull
            @Override
            public String getKey() {
                return TKKeyConstants.REGISTER_LIVE_LIKE;
            }
        };
        registry.registerJsHandler(likeHandler);
        mCallerContext.mJsHandlerLiveLike = likeHandler;
    }

    @Override
    public void onRegisterLifecycleListener(WebCardRegisterLifecycleListenerHandler handler) {
        mTKLifeCycleHandler = handler;
    }

    @Override
    public void onGetContainerLimited(WebCardGetContainerLimitHandler.ContainerLimit containerLimit) {
        float density = ViewUtils.getDensity(getContext());
        containerLimit.width = (int) (mContainer.getWidth() / density);
        containerLimit.height = (int) (mContainer.getHeight() / density);
    }

    @Override
    public void onRegisterSwipeListener(WebCardHorizontalSwipeHandler handler) {
    }

    @Override
    public void onRegisterVideoMuteStateListener(JsHandlerRegisterVideoMuteStateHandler handler) {
    }

    @Override
    public void onRegisterVideoProgressListener(JsHandlerRegisterVideoProgressListener handler,
            VideoPlayStateListener videoPlayStateListener) {
    }

    @Override
    public void onRegisterWelfarePopupStatusListener(WelfarePopupStatusListenerHandler handler) {
    }

    @Override
    public void onAdClicked(AdClickData adClickData) {
    }

    @Override
    public void onOutCallback(AdOutCallbackHandler.AdOutCallbackData adOutCallbackData) {
    }

    @Override
    public void onCloseTKDialogClick() {
    }

    @Override
    public void onSkipClick(SkipVideoData skipVideoData) {
    }

    @Override
    public void onUpdateMuteStatus(MuteStatus muteStatus) {
    }

    @Override
    public void pageClose(WebCloseStatus webCloseStatus) {
    }
}
