package com.kwai.theater.component.home.tab.presenter;

import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.PageViews.consent;
import static com.kwai.theater.PageViews.find;
import static com.kwai.theater.PageViews.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwai.theater.CardEngine;
import com.kwai.theater.PageViews;
import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.component.base.core.offline.api.tk.TachikomaComponents;
import com.kwai.theater.component.api.task.WelfareComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.popup.AppPopupEvent;
import com.kwai.theater.component.home.R;
import com.kwai.theater.component.home.tab.HomeTabFragment;
import com.kwai.theater.component.home.tab.mvp.HomeTabCallerContext;
import com.kwai.theater.framework.core.components.ComponentsManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

/**
 * The home tab's app popups other than the homeCommon dialog, from the start: the cold start's
 * popups come on the consent (so this class has a sandbox of its own); each shows once the one
 * before it is gone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = {"com.kwai.theater.api.loader", "com.kwai.theater.component.home.tab.presenter"})
public class HomeAppPopupsStartTest {
    private static AppServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = AppServer.start();
        long tubeId = sServer.data().dramas.get(1).id;
        // The cold start's: the ad conversion guide, landing type 0 (its dialog).
        sServer.data().popups.put(new JSONObject().put("id", "adConversionGuide").put("launchType", 1)
                .put("data", new JSONObject().put("title", "继续观看").put("subTitle", "剧二")
                        .put("actionBarText", "继续看").put("tubeId", String.valueOf(tubeId))
                        .put("episodeNum", 3).toString()));
        // Asked for when that dialog goes (launch type 0), shown in this order: a forced version
        // update, the friend's assistance request and the new user's red packet (a TK card).
        sServer.data().popups.put(new JSONObject().put("id", "updateVersion").put("launchType", 0)
                .put("data", new JSONObject().put("forceUpdate", true).put("latest", "2.1.0")
                        .put("download", sServer.url("/download/update.apk")).toString()));
        sServer.data().popups.put(new JSONObject().put("id", "waitAssistance").put("launchType", 0)
                .put("data", new JSONObject().put("mainTitle", "帮好友助力").put("shareText", "token-1")
                        .put("buttonInfo", new JSONObject().put("linkType", 8)).toString()));
        sServer.data().popups.put(new JSONObject().put("id", "redPackV1").put("launchType", 0)
                .put("data", new JSONObject().put("taskId", 7).put("taskToken", "t7")
                        .put("buttonInfo", new JSONObject().put("linkType", 1).put("linkUrl", "")).toString()));
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void aNewUserPopupPostedBeforeBindShowsWithThePageVisibility() {
        Object[] shown = new Object[1];
        WelfareComponent welfare = ComponentsManager.get(WelfareComponent.class);
        ComponentsManager.register(WelfareComponent.class, (WelfareComponent) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WelfareComponent.class}, (proxy, method, args) -> {
                    if (method.getName().equals("showTKPopupDialog")) {
                        shown[0] = args[2];
                    }
                    return method.getName().equals("hasInit");
                }));
        AppPopupEvent event = new AppPopupEvent();
        event.popupId = "redPackV1";
        event.popupData = "{\"taskId\":7,\"buttonInfo\":{\"linkType\":1}}";
        EventBus.getDefault().postSticky(event);
        HomeTabCallerContext context = new HomeTabCallerContext();
        context.mFragment = new HomeTabFragment();
        NewUserPresenter presenter = new NewUserPresenter();
        presenter.create(new FrameLayout(Robolectric.buildActivity(Activity.class).setup().get()));
        presenter.bind(context);
        presenter.unbind();
        ComponentsManager.register(WelfareComponent.class, welfare);
        assertNotNull(shown[0]);
    }

    @Test
    public void popupsShowInTurnAndDoTheirJobs() throws Exception {
        ActivityController<HomeActivity> controller = startHome("xifan://theater/home");
        HomeActivity activity = controller.get();
        TachikomaComponents engine = ComponentsManager.get(TachikomaComponents.class);
        CardEngine cards = new CardEngine();
        ComponentsManager.register(TachikomaComponents.class, cards);
        consent(activity);
        View decor = activity.getWindow().getDecorView();

        // The ad conversion guide: its drama, and "continue" opens the drama at its episode.
        await(Duration.ofMillis(200), () -> decor.findViewById(R.id.ksad_tube_jump_confirm) != null);
        PageViews.savePng(decor, "home_dp_jump");
        assertEquals("剧二", ((TextView) decor.findViewById(R.id.tube_jump_sub_title)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        decor.findViewById(R.id.ksad_tube_jump_confirm).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SlideHomeParam param = (SlideHomeParam) opened.getSerializableExtra("KEY_SLIDE_PARAM");
        assertEquals(String.valueOf(sServer.data().dramas.get(1).id), param.mTubeId);

        // Its dismissal asks for the next popups: the forced version update shows its version and
        // closes on "update now".
        await(Duration.ofMillis(200), () -> decor.findViewById(R.id.version_code) != null);
        PageViews.savePng(decor, "home_version_update");
        assertEquals("V2.1.0", ((TextView) decor.findViewById(R.id.version_code)).getText().toString());
        find(decor, "立即更新").performClick();

        // The friend's assistance request: signed out, its button opens the sign-in page; its close
        // icon closes it.
        int button = com.kwai.theater.component.welfare.R.id.user_fission_assistance_btn;
        await(Duration.ofMillis(200), () -> decor.findViewById(button) != null);
        assertEquals("帮好友助力", ((TextView) decor.findViewById(com.kwai.theater.component.welfare.R.id.user_fission_assistance_main_title)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        decor.findViewById(button).performClick();
        Intent[] signIn = new Intent[1];
        await(() -> (signIn[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertTrue(signIn[0].getComponent().getClassName().endsWith("PhoneLoginActivityProxy"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        decor.findViewById(com.kwai.theater.component.welfare.R.id.user_fission_assistance_close).performClick();

        // Then the new user's red packet: its TK card shows and reads the popup's info.
        await(Duration.ofMillis(200), () -> "CommercialXifanDialog".equals(cards.templateId) && cards.card.isShown());
        List<String> infos = new ArrayList<>();
        cards.call("getNativeDialogInfo", "{}", infos);
        JSONObject info = new JSONObject(infos.get(0));
        assertEquals("redPackV1", info.optString("id"));
        assertEquals(7, new JSONObject(info.optString("data")).optInt("taskId"));

        ComponentsManager.register(TachikomaComponents.class, engine);
        controller.pause().stop().destroy();
    }
}
