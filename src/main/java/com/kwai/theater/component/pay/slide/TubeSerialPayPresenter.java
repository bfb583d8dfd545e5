/*
 * Runs the payment panel for a locked episode on the slide detail page, rendered by a TKRender
 * inside tkContainer. onBind reads photo, tube and episode data, and registers page and visibility
 * listeners only when the episode's free value is 2 and payment is enabled. Page attach builds the
 * TK view and hides the lock views, and page detach tears the panel down and shows them again. JS
 * handlers registered in initJsBridge supply the panel's initial data and route a pay tap to login
 * or an authorization dialog. They also launch payment and, on a result, swap the panel for
 * playback using the returned play auth. A visible event that arrives before the render listener
 * exists is held in pendingShow and replayed in onShow.
 */
package com.kwai.theater.component.pay.slide;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.kwad.sdk.components.JsInterface;
import com.kwad.sdk.core.webview.JsBridgeHelper;
import com.kwad.sdk.core.webview.jshandler.model.JsEventModel;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.core.listener.BaseSlideListener;
import com.kwai.theater.component.base.core.listener.PageListener;
import com.kwai.theater.component.base.core.video.MediaPlayListener;
import com.kwai.theater.component.base.core.webview.jshandler.CardLifecycleHandler;
import com.kwai.theater.component.base.core.webview.jshandler.ContainerLimitHandler;
import com.kwai.theater.component.base.core.webview.jshandler.RegisterWelfarePopupStatusHandler;
import com.kwai.theater.component.base.core.webview.jshandler.TKPageEvent;
import com.kwai.theater.component.base.core.webview.jshandler.WebEventHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.TKRenderFailReason;
import com.kwai.theater.component.base.core.webview.tachikoma.TKRender;
import com.kwai.theater.component.base.core.webview.tachikoma.TKViewCallback;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.MuteStateListenerHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.PayPanelInitDataHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.VideoProgressListenerHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.data.EnabledData;
import com.kwai.theater.component.base.core.webview.tachikoma.data.TimingData;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.EpisodeHelper;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.model.response.model.SlideAdParam;
import com.kwai.theater.component.pay.PayIds;
import com.kwai.theater.component.pay.PayManager;
import com.kwai.theater.component.pay.js.JsHandlerGoToPay;
import com.kwai.theater.component.pay.js.JsHandlerIapClientLog;
import com.kwai.theater.component.pay.js.JsHandlerPayResult;
import com.kwai.theater.component.pay.js.PayJsHandler;
import com.kwai.theater.component.slide.detail.detail.DetailPresenter;
import com.kwai.theater.component.slide.detail.detail.listener.DetailListenerManager;
import com.kwai.theater.component.slide.detail.detail.photo.authorize.PhotoAuthorizeCallback;
import com.kwai.theater.component.slide.detail.detail.photo.authorize.PhotoAuthorizeDialog;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.visible.VisibleListener;
import com.kwai.theater.framework.core.widget.TouchCoordsView;
import com.kwai.theater.framework.network.ApiUrls;
import com.kwai.theater.utility.ViewUtils2;
import com.kwai.theater.widget.EmptyClickListener;

import org.json.JSONObject;

public class TubeSerialPayPresenter
        extends DetailPresenter
        implements TKViewCallback {
    public FrameLayout tkContainer;
    public JsInterface jsBridge;
    public TKRender tkView;
    public CardLifecycleHandler renderListener;
    public PhotoInfo photoInfo;
    public TubeInfo tubeInfo;
    public TubeEpisode tubeEpisode;
    public View lockView;
    public View lockCoverView;
    public PayJsHandler payJsHandler;

    /**
     * Set only by onVisible when no render listener exists yet. onShow replays it once a listener
     * is present and then clears it, so a visible event delivered early is not lost.
     */
    public boolean pendingShow = false;
    /**
     * Registered only under the gate in onBind. Each attach builds the TK view and each detach
     * releases it, so the panel lives only while the page is attached.
     */
    public final PageListener pageListener = new BaseSlideListener() {
        @Override
        public void onPageAttached() {
            super.onPageAttached();
            initTkView();
        }

        @Override
        public void onPageDetached() {
            super.onPageDetached();
            resetPayView();
        }
    };
    /**
     * Only onConfirm acts, forwarding to payJsHandler. That handler exists only after initJsBridge
     * has run, hence the null check.
     */
    public PhotoAuthorizeCallback authorizeListener = new PhotoAuthorizeCallback() {
        @Override
        public void onConfirm() {
            if (payJsHandler != null) {
                payJsHandler.notifyConfirm();
            }
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onShow() {

        }

        @Override
        public void onDismiss() {

        }
    };
    /**
     * Added in onPayClick when the user is not logged in, and removed in onUnbind under the same
     * gate as the other listeners. Success is forwarded to payJsHandler so the panel can continue
     * the pay flow.
     */
    public LoginManager.LoginStateListener loginListener = new LoginManager.LoginStateListener() {
        @Override
        public void onLoginSuccess() {
            if (payJsHandler != null) {
                payJsHandler.notifyLoginSuccess();
            }
        }

        @Override
        public void onLoginFailure(String msg) {

        }

        @Override
        public void onLogout() {

        }
    };
    /**
     * Forwards visibility to the render listener. If onVisible arrives first, it is stored in
     * pendingShow. onInvisible is dropped when no listener exists.
     */
    public VisibleListener visibilityListener = new VisibleListener() {
        @Override
        public void onVisible() {
            if (renderListener != null) {
                renderListener.onShow();
            } else {
                pendingShow = true;
            }
        }

        @Override
        public void onInvisible() {
            if (renderListener != null) {
                renderListener.onHide();
            }
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        // initViews must run first because onShow, resetPayView and initTkView dereference
        // tkContainer and the lock views.
        initViews();

        photoInfo = DetailInfoHelper.getPhotoInfo(model.detailInfo);
        // photoInfo.tubeEpisode must be non-null here, since its free field is read right below
        // and again in onUnbind and initTkView.
        tubeEpisode = photoInfo.tubeEpisode;
        tubeInfo = DetailInfoHelper.getTubeInfo(model.detailInfo);

        // onUnbind repeats this exact condition, so listener removal mirrors this registration.
        if (2 == tubeEpisode.free && DetailInfoHelper.isPayEnabled(model.detailInfo)) {
            // Setting any click listener makes the container clickable, so taps on the panel are
            // consumed by it rather than reaching views underneath.
            tkContainer.setOnClickListener(new EmptyClickListener());
            model.pageListeners.add(pageListener);
            model.homeModel.visibilityDispatcher.addVisibleListener(visibilityListener);
        }
    }

    @Override
    public void onBindComplete() {
        super.onBindComplete();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (2 == tubeEpisode.free && DetailInfoHelper.isPayEnabled(model.detailInfo)) {
            model.pageListeners.remove(pageListener);
            LoginManager.getInstance().removeLoginListener(loginListener);
            model.homeModel.visibilityDispatcher.removeVisibleListener(visibilityListener);
        }
    }

    /**
     * Drives the render listener through attach and start before any replayed show, so the
     * listener never sees onShow before it is started. The container is made visible even when no
     * listener exists.
     */
    @Override
    public void onShow() {
        if (renderListener != null) {
            renderListener.onAttach();
            renderListener.onStart();
        }
        if (pendingShow && renderListener != null) {
            renderListener.onShow();
            pendingShow = false;
        }
        tkContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses onShow's steps: stop, then detach, then the container is hidden.
     */
    @Override
    public void onRenderFailed(TKRenderFailReason failReason) {
        if (renderListener != null) {
            renderListener.onStop();
            renderListener.onDetach();
        }
        tkContainer.setVisibility(View.GONE);
    }

    @Override
    public void onEnabled(EnabledData data) {

    }

    @Override
    public void onTiming(TimingData data) {

    }

    /**
     * This listener is the target of every lifecycle and visibility call in the presenter; until
     * it is set, visibility is deferred through pendingShow.
     */
    @Override
    public void setRenderListener(CardLifecycleHandler listener) {
        renderListener = listener;
    }

    @Override
    public void onWebEvent(WebEventHandler.WebEvent event) {

    }

    /**
     * Returns 0 for null or empty input, for text that is not a JSON object (the catch swallows
     * the error), or when the key is absent, since optInt defaults to 0. For example,
     * {"paymentMode":3} gives 3.
     */
    public final int parsePaymentMode(String bizLayout) {
        if (!TextUtils.isEmpty(bizLayout)) {
            try {
                JSONObject jsonObject = new JSONObject(bizLayout);
                return jsonObject.optInt("paymentMode");
            } catch (Throwable t) {
            }
        }
        return 0;
    }

    /**
     * Same rules as parsePaymentMode but reads "templateId"; for example, {"templateId":12} gives
     * 12, and "not json" gives 0.
     */
    public final int parseTemplateId(String bizLayout) {
        if (!TextUtils.isEmpty(bizLayout)) {
            try {
                JSONObject jsonObject = new JSONObject(bizLayout);
                return jsonObject.optInt("templateId");
            } catch (Throwable t) {
            }
        }
        return 0;
    }

    @Override
    public void onWebClose(WebCloseStatus status) {

    }

    @Override
    public FrameLayout getTKContainer() {
        return tkContainer;
    }

    @Override
    public void onPageEvent(TKPageEvent event) {

    }

    /**
     * Converts screen pixels to dp, rounded to the nearest whole value by adding 0.5 before
     * truncating. For example, 1080 px wide at density 3.0 gives 360.5, which becomes 360, and
     * 2340 px high gives 780.
     */
    @Override
    public void onContainerLimit(ContainerLimitHandler.ContainerLimit limit) {
        Context context = getContext();
        float density = ViewUtils2.getDensity(context);
        float height = ViewUtils2.getScreenHeight(context);

        limit.width = (int) (ViewUtils2.getScreenWidth(context) / density + 0.5f);
        limit.height = (int) (height / density + 0.5f);
    }

    @Override
    public void onPopupStatus(RegisterWelfarePopupStatusHandler handler) {

    }

    public final void initTkView() {
        // The tkView == null check makes creation happen once per attach, because resetPayView
        // nulls it on detach. isLogin is read at creation, so it reflects the login state at that
        // moment only.
        if (tkView == null && DetailInfoHelper.isTkEnabled(model.detailInfo)) {
            tkView = new TKRender(getActivity(), 15000, 0);
            tkView.init(getActivity(), null, this);
            tkView.setParam("isLogin", LoginManager.getInstance().isLoggedIn());
        }
        // INVISIBLE hides the lock views while keeping their layout space. resetPayView makes them
        // VISIBLE again, and a play auth stored by savePlayAuth stops this branch from hiding them
        // on later attaches.
        if (2 == tubeEpisode.free && !photoInfo.mIsPlayAuthSuccess) {
            lockView.setVisibility(View.INVISIBLE);
            lockCoverView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stops and detaches the render listener before releasing the view and bridge, then nulls
     * tkView so the next initTkView builds a new one. Lock views end up VISIBLE whatever state
     * they were in.
     */
    public final void resetPayView() {
        if (renderListener != null) {
            renderListener.onStop();
            renderListener.onDetach();
        }
        tkContainer.setVisibility(View.GONE);

        if (tkView != null) {
            tkView.release();
        }
        if (jsBridge != null) {
            jsBridge.release();
        }
        tkView = null;

        lockView.setVisibility(View.VISIBLE);
        lockCoverView.setVisibility(View.VISIBLE);
    }

    @Override
    public TouchCoordsView getTouchCoordsView() {
        return null;
    }

    /**
     * Lock views are looked up under the home root view or under PAY_CONTENT, depending on config.
     * If the chosen container lacks these ids, lockView stays null and later visibility calls
     * throw.
     */
    public final void initViews() {
        tkContainer = (FrameLayout) findViewById(PayIds.TK_CONTAINER);
        ViewGroup container;
        if (AppConfig.configHolder.getValue().useHomeRootView()) {
            container = model.homeModel.rootView;
        } else {
            container = (ViewGroup) findViewById(PayIds.PAY_CONTENT);
        }
        lockView = container.findViewById(PayIds.LOCK_VIEW);
        lockCoverView = container.findViewById(PayIds.LOCK_COVER_VIEW);
    }

    /**
     * Marks the episode as authorized, which keeps initTkView from hiding the lock views later.
     * The manifest goes to both the photo's video info and the player, so playback switches to the
     * returned stream.
     */
    public final void savePlayAuth(String manifest) {
        photoInfo.mIsPlayAuthSuccess = true;
        EpisodeHelper.updatePhotoInfo(photoInfo, false);

        photoInfo.videoInfo.manifest = manifest;
        model.videoPlayer.setManifest(manifest);
    }

    @Override
    public void initJsBridge(JsInterface jsInterface, JsBridgeHelper webHelper) {
        // Kept so resetPayView can release the bridge. Handlers below are registered in this order
        // on the same interface.
        jsBridge = jsInterface;
        // 支付面板数据
        jsInterface.addJsHandler(new PayPanelInitDataHandler() {
            @Override
            public PayPanelInitData createInitData() {
                PayPanelInitData data = new PayPanelInitData();
                data.userId = ApiUrls.getUserId();
                data.enabled = false;
                data.productId = tubeInfo.tubeIdOrigin;
                // Long.parseLong throws NumberFormatException when episodeIdOrigin is null or not
                // a decimal long, so createInitData fails for such episodes.
                data.price = Long.parseLong(tubeEpisode.episodeIdOrigin);
                data.currency = tubeEpisode.episodePhotoId;
                data.payType = tubeEpisode.episodeNumber;
                data.description = tubeInfo.name;

                SlideHomeParam homeParam = model.homeModel.homeParam;
                // Maps click source to a number: REC_FEED gives 1, REC_DRAW_BOTTOM_BAR or REC_DRAW
                // gives 2, and anything else gives 0.
                data.count = (homeParam.mClickSource == ClickSource.REC_FEED) ? 1 :
                        ((homeParam.mClickSource == ClickSource.REC_DRAW_BOTTOM_BAR || homeParam.mClickSource == ClickSource.REC_DRAW) ? 2 : 0);

                // Without an ad param, productName, originalPrice and discountPrice are left
                // unset. With a non-empty bizContext such as {"templateId":5,"paymentMode":2},
                // originalPrice becomes 5 and discountPrice becomes 2, and malformed text gives 0
                // for both.
                SlideAdParam slideAdParam = homeParam.mSlideAdParam;
                if (slideAdParam != null) {
                    data.productName = slideAdParam.callbackParam;
                    if (!TextUtils.isEmpty(slideAdParam.bizContext)) {
                        data.originalPrice = parseTemplateId((homeParam.mSlideAdParam.bizContext));
                        data.discountPrice = parsePaymentMode(homeParam.mSlideAdParam.bizContext);
                    }
                }

                return data;
            }
        });
        // 支付动作
        jsInterface.addJsHandler(payJsHandler = new PayJsHandler(new PayJsHandler.PayCallback() {
            @Override
            public void onPayClick() {
                // A logged-in user goes straight to the authorization dialog, whose confirm
                // notifies payJsHandler. Otherwise loginListener is registered before the login
                // page opens, so a success during that page is not missed.
                if (LoginManager.getInstance().isLoggedIn()) {
                    PhotoAuthorizeDialog.show(
                            getActivity(),
                            model.detailInfo,
                            authorizeListener);
                } else {
                    LoginManager.getInstance().addLoginListener(loginListener);
                    ComponentManager.getComponent(LoginComponent.class).openLoginPage(getActivity());
                }
            }
        }));
        // 调起支付
        jsInterface.addJsHandler(new JsHandlerGoToPay(getActivity()));
        // 支付结果回调
        jsInterface.addJsHandler(new JsHandlerPayResult(new JsHandlerPayResult.PayResultListener() {
            @Override
            public void onPayResult(JsHandlerPayResult.ResultData data) {
                DetailListenerManager.getInstance().notifyPayStart();
                resetPayView();
                savePlayAuth(data.playAuth);
                PayManager.getInstance().onPayStart(model.detailInfo);
            }
        }));
        // iap日志上报
        jsInterface.addJsHandler(new JsHandlerIapClientLog(model.detailInfo, tubeInfo, tubeEpisode, photoInfo));
    }

    @Override
    public void onJsEvent(@Nullable JsEventModel model) {

    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void addMediaListeners(VideoProgressListenerHandler progressListener, MediaPlayListener mediaPlayListener) {

    }

    @Override
    public void addMuteListener(MuteStateListenerHandler listener) {

    }

    @Override
    public String getTKReaderScene() {
        return "tk_tube_serial_pay";
    }

    @Override
    public String getTkTemplateId() {
        return "CommercialXifanTubeSerialPay";
    }
}
