package com.kwai.theater.component.base.core.webview.tachikoma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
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
import com.kwai.theater.component.base.core.webview.zalnedex.helper.TkLoadStatusHelper;
import com.kwai.theater.component.base.core.webview.zalnedex.listener.TkLoadListenerAdapter;
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus;
import com.kwai.theater.framework.core.components.service.ComponentsInit_ComponentsOfflineOfflineTk;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.widget.TouchCoordsHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A TK page binds its card: it gets the card's handlers at once, and, as the registered TK engine
 * renders no card, hears the render failure (and the load status listeners the template's failure)
 * after the env values it added, so it takes its fallback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TKLoadControllerTest {

    private static class Page implements TKLoadInterface {
        final FrameLayout container;
        final List<String> heard = new ArrayList<>();

        Page(FrameLayout container) {
            this.container = container;
        }

        @Override public FrameLayout getTKContainer() { return container; }
        @Override public String getTkTemplateId() { return "CommercialXifanWelfarePage"; }
        @Override public String getTKReaderScene() { return "tk_tube_welfare_page"; }
        @Override public TouchCoordsHelper getTouchCoordsView() { return null; }
        @Override public void onTkLoadSuccess() { heard.add("success"); }
        @Override public void onTkLoadFailed(TKRenderFailReason reason) { heard.add("failed " + reason.name()); }
        @Override public void onRegisterWebCardHandler(WebCardHandlerRegistry registry, WebCardInfo info) { heard.add("registry"); }
        @Override public void onRegisterLifecycleListener(WebCardRegisterLifecycleListenerHandler h) { heard.add(h.getKey()); }
        @Override public void onRegisterSwipeListener(WebCardHorizontalSwipeHandler h) { }
        @Override public void onRegisterVideoMuteStateListener(JsHandlerRegisterVideoMuteStateHandler h) { }
        @Override public void onRegisterVideoProgressListener(JsHandlerRegisterVideoProgressListener h, VideoPlayStateListener l) { }
        @Override public void onRegisterWelfarePopupStatusListener(WelfarePopupStatusListenerHandler h) { heard.add(h.getKey()); }
        @Override public void onGetContainerLimited(WebCardGetContainerLimitHandler.ContainerLimit limit) { }
        @Override public void onAdClicked(AdClickData data) { }
        @Override public void onOutCallback(AdOutCallbackHandler.AdOutCallbackData data) { }
        @Override public void onCloseTKDialogClick() { }
        @Override public void onSkipClick(SkipVideoData data) { }
        @Override public void onUpdateMuteStatus(MuteStatus status) { }
        @Override public void pageClose(WebCloseStatus status) { }
    }

    @Test
    public void cardTheEngineCannotRenderFailsWithItsReason() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceProvider.holderContext(app);
        ComponentsInit_ComponentsOfflineOfflineTk.init(app);
        List<String> failedTemplates = new ArrayList<>();
        TkLoadStatusHelper.getInstance().register(new TkLoadListenerAdapter() {
            @Override
            public void onTkLoadFailed(String templateId, String tkReaderScene) {
                failedTemplates.add(templateId + "@" + tkReaderScene);
            }
        });
        Page page = new Page(new FrameLayout(app));
        TKLoadController controller = new TKLoadController(app, 15000, 0);

        controller.bind(null, null, page);
        controller.addCustomEnv("isLogin", false);
        assertEquals(List.of("registerLifecycleListener", "registerWelfarePopupStatusListener", "registry"), page.heard);
        assertNotNull(controller.getProgressListenerHandler());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failed RENDER_FAILED", page.heard.get(page.heard.size() - 1));
        assertEquals(List.of("CommercialXifanWelfarePage@tk_tube_welfare_page"), failedTemplates);

        // The timeout passing later adds no second outcome.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(20));
        assertEquals(4, page.heard.size());
    }
}
