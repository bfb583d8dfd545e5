package com.kwai.theater.component.base.core.webview.tachikoma;

import android.widget.FrameLayout;

import com.kwad.sdk.components.WebCardHandlerRegistry;
import com.kwad.sdk.core.webview.WebCardInfo;
import com.kwad.sdk.core.webview.jshandler.model.AdClickData;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.webview.jshandler.AdOutCallbackHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardGetContainerLimitHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardHorizontalSwipeHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterLifecycleListenerHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WelfarePopupStatusListenerHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoMuteStateHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoProgressListener;
import com.kwai.theater.component.base.core.webview.tachikoma.data.MuteStatus;
import com.kwai.theater.component.base.core.webview.tachikoma.data.SkipVideoData;
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus;
import com.kwai.theater.framework.core.widget.TouchCoordsHelper;

/**
 * The page that shows a TK card through a {@link TKLoadController}: it names the template and gives
 * the container, takes the card's handlers as the controller registers them, and hears how the
 * load ended and what the card asks of it.
 */
public interface TKLoadInterface {

    FrameLayout getTKContainer();

    String getTkTemplateId();

    /** The scene the load is reported under. */
    String getTKReaderScene();

    TouchCoordsHelper getTouchCoordsView();

    void onTkLoadSuccess();

    void onTkLoadFailed(TKRenderFailReason reason);

    /** The card's handler registry (the page adds its own handlers) and the card's data. */
    void onRegisterWebCardHandler(WebCardHandlerRegistry registry, WebCardInfo webCardInfo);

    void onRegisterLifecycleListener(WebCardRegisterLifecycleListenerHandler handler);

    void onRegisterSwipeListener(WebCardHorizontalSwipeHandler handler);

    void onRegisterVideoMuteStateListener(JsHandlerRegisterVideoMuteStateHandler handler);

    /** The card's video progress listener, and the listener that feeds it from the page's player. */
    void onRegisterVideoProgressListener(JsHandlerRegisterVideoProgressListener handler,
            VideoPlayStateListener videoPlayStateListener);

    void onRegisterWelfarePopupStatusListener(WelfarePopupStatusListenerHandler handler);

    void onGetContainerLimited(WebCardGetContainerLimitHandler.ContainerLimit containerLimit);

    void onAdClicked(AdClickData adClickData);

    void onOutCallback(AdOutCallbackHandler.AdOutCallbackData adOutCallbackData);

    void onCloseTKDialogClick();

    void onSkipClick(SkipVideoData skipVideoData);

    void onUpdateMuteStatus(MuteStatus muteStatus);

    void pageClose(WebCloseStatus webCloseStatus);
}
