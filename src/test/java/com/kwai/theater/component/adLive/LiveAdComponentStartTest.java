package com.kwai.theater.component.adLive;

import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.PageViews.delegate;
import static com.kwai.theater.PageViews.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.CardEngine;
import com.kwai.theater.PageViews;
import com.kwai.theater.api.library.network.router.RouterName;
import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.api.host.live.IHostLivePlayer;
import com.kwai.theater.api.host.longconnection.ServerException;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.adLive.detail.LiveDetailActivity;
import com.kwai.theater.component.adLive.detail.LivePlayFragment;
import com.kwai.theater.component.adLive.end.LiveAudienceEndReason;
import com.kwai.theater.component.adLive.end.LiveAudienceEndService;
import com.kwai.theater.component.adLive.exceptionhandle.LiveExceptionService;
import com.kwai.theater.component.adLive.presenter.LiveDetailCallerContext;
import com.kwai.theater.component.adLive.video.listener.LivePlayerController;
import com.kwai.theater.component.api.liveAd.LiveAdComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.base.core.offline.api.tk.TachikomaComponents;
import com.kwai.theater.component.model.response.model.LiveDetailInfo;
import com.kwai.theater.component.model.response.model.LiveExtAdInfo;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.widget.comments.CommentAdapter;
import com.velbeno.routerconfig.RouterProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import focusview.BaseFocusView;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The live-ad component from the program's start: the start registers it (the home tab asks it
 * for its slide presenters), and a live room opened through its detail page comes up as its live
 * page, bound to the host's long connection, which, once the room's start-play config (the
 * program's own startPlay request) names the room's server group, opens the room's socket there, whose comment list shows the comment the user sends
 * and, once the page's TK card has rendered, sits in the card's comment node in live_ad_container;
 * the room's end stops its player.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class LiveAdComponentStartTest {

    @BeforeClass
    public static void beforeApplication() {
        appserver.AppServer.start();
    }

    @Test
    public void theStartRegistersTheComponentWhoseLiveRoomPageComesUp() throws Exception {
        ActivityController<HomeActivity> home = startHome("xifan://theater/home");
        HomeActivity activity = home.get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.getAppEnterTime() + 1000L));

        LiveAdComponent component = ComponentsManager.get(LiveAdComponent.class);
        assertTrue(component instanceof LiveAdComponentImpl);

        TachikomaComponents engine = ComponentsManager.get(TachikomaComponents.class);
        // The room's card: a container node described "commentContainer", as the card's comment
        // slot is found.
        ComponentsManager.register(TachikomaComponents.class, new CardEngine(context -> {
            BaseFocusView card = new BaseFocusView(context);
            BaseFocusView comments = new BaseFocusView(context);
            comments.setContentDescription("commentContainer");
            card.addView(comments);
            return card;
        }));
        KwaiAdInfo adInfo = new KwaiAdInfo();
        adInfo.adMatrixInfo.adDataV2.xifanCardInfo.templateId = "live-room-card";
        SlideHomeParam param = SlideHomeParam.obtain().setLiveDetailInfo(LiveDetailInfo.obtain()
                .setLiveStreamId("live-1").setAuthorId("42")
                .setExtAdInfo(LiveExtAdInfo.obtain().setAdInfo(adInfo)));
        // The room's socket server, where the live websocket route points.
        MockWebServer socketServer = new MockWebServer();
        socketServer.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, null);
            }
        }));
        socketServer.start(InetAddress.getLoopbackAddress(), 0);
        System.setProperty(RouterProvider.ROUTE_HOST_SETTING + RouterName.LIVE_WEBSOCKET, "127.0.0.1:" + socketServer.getPort());
        ActivityController<ProxyFragmentActivity.LivePlayActivity> live;
        try {
            LiveDetailActivity.launch(activity, param);
            Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(ProxyFragmentActivity.LivePlayActivity.class.getName(), started.getComponent().getClassName());
            live = Robolectric.buildActivity(ProxyFragmentActivity.LivePlayActivity.class, started);
            live.setup();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } finally {
            ComponentsManager.register(TachikomaComponents.class, engine);
        }

        LivePlayFragment page = delegate(live.get().getSupportFragmentManager().getFragments(), LivePlayFragment.class);
        assertNotNull(page);
        assertTrue(component.isLiveDetailFragment(page));
        LiveDetailCallerContext context = (LiveDetailCallerContext) page.getCallerContext();
        assertEquals("live-1", context.mAdTemplate.mLiveDetailInfo.liveStreamId);
        assertNotNull(context.mLiveLongConnection);
        // The start-play config of the room (a room of the server's data set) is valid, and the
        // room's connection opens its socket on the server group it names (the answer comes from a
        // worker thread: on a busy machine after the second above).
        await(() -> context.mLiveStartPlayConfig != null);
        assertTrue(context.mLiveStartPlayConfig.isValid());
        RecordedRequest socket = null;
        for (int i = 0; i < 100 && socket == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            socket = socketServer.takeRequest(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("/live/live-1", socket.getPath());
        // The room's card has rendered: the comment list sits in its comment node in the page's
        // live_ad_container, and the card's like handler is the one the like presenter sends to.
        View container = page.getView().findViewById(R.id.live_ad_container);
        assertTrue(isInside(page.getView().findViewById(R.id.live_comments_container), container));
        assertNotNull(context.mJsHandlerLiveLike);
        // A comment the user sends is taken by the room and shows in the room's comment list.
        CommentAdapter comments = context.mCommentsAdapter;
        ((EditText) page.getView().findViewById(R.id.comment_edit)).setText("hello live");
        page.getView().findViewById(R.id.comment_send).performClick();
        for (int i = 0; i < 100 && comments.items.isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, comments.items.size());
        assertTrue(comments.items.get(0).getContent().toString().endsWith("hello live"));
        PageViews.savePng(live.get().getWindow().getDecorView(), "live-room");

        // A ban (603) handled by the page's exception service ends the live: the player, given its
        // release reason, is stopped.
        List<String> calls = new ArrayList<>();
        context.mPlayerController = new LivePlayerController((IHostLivePlayer) Proxy.newProxyInstance(
                IHostLivePlayer.class.getClassLoader(), new Class<?>[]{IHostLivePlayer.class}, (p, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : " " + args[0]));
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        context.mExceptionService.handleException(new ServerException(603, 0, "banned"));
        assertEquals(List.of("setPlayerReleaseReason 4", "stopPlay"), calls);

        // The page leaves its room's player open (its room's connection closes with the page);
        // destroyed here so nothing of the room outlives the test.
        context.mLiveBindOwner.getLivePlayer().destroy();
        live.pause().stop().destroy();
        home.pause().stop().destroy();
        System.clearProperty(RouterProvider.ROUTE_HOST_SETTING + RouterName.LIVE_WEBSOCKET);
        // The room's socket, closed with the page, reaches the server before it stops.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(500);
        socketServer.shutdown();
    }

    @Test
    public void aBanDuringTheGraceAfterTheLivesEndStopsTheRoomOnce() {
        LiveDetailCallerContext context = new LiveDetailCallerContext();
        context.mKsFragment = new BaseKSFragment() {
            @Override
            public boolean isAdded() {
                return true;
            }
        };
        context.mPlayerController = new LivePlayerController((IHostLivePlayer) Proxy.newProxyInstance(
                IHostLivePlayer.class.getClassLoader(), new Class<?>[]{IHostLivePlayer.class},
                (p, method, args) -> method.getReturnType() == boolean.class ? method.getName().equals("isPlaying") : null));
        context.mLiveAudienceEndManager = new LiveAudienceEndService();
        List<LiveAudienceEndReason> stops = new ArrayList<>();
        context.mLiveAudienceEndManager.addLiveStopListener(stops::add);
        context.mExceptionService = new LiveExceptionService(Robolectric.setupActivity(FragmentActivity.class), context);

        // The live ends (601) while its stream still plays, so the stop waits 5 s; a ban (603)
        // comes first and stops the room, once.
        context.mExceptionService.handleException(new ServerException(601, 0, "ended"));
        context.mExceptionService.handleException(new ServerException(603, 0, "banned"));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertEquals(List.of(LiveAudienceEndReason.LIVE_BANNED), stops);
    }

    private static boolean isInside(View view, View ancestor) {
        for (ViewParent parent = view == null ? null : view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == ancestor) {
                return true;
            }
        }
        return false;
    }
}
