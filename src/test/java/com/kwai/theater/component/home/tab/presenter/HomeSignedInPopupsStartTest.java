package com.kwai.theater.component.home.tab.presenter;

import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.PageViews.consent;
import static com.kwai.theater.PageViews.find;
import static com.kwai.theater.PageViews.startHome;
import static com.kwai.theater.PageViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.kwai.theater.PageViews;
import com.kwai.theater.SmsSignIn;
import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.LoginManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import appserver.AppServer;

/**
 * The home tab's popups for a signed-in user, from the start, shown in turn: the Kwai auth guide
 * (the account has no Kwai account bound), the user-preference popup (on with the config's
 * userPrefDialogSwitch, which the home reads once a process), a friend's assistance request, and
 * then the ad conversion guide of landing type 1, which opens its drama at once. The cold start's
 * popups come on the consent, so this class has a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = {"com.kwai.theater.api.loader", "com.kwai.theater.component.home.popup"})
public class HomeSignedInPopupsStartTest {
    private static AppServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = AppServer.start();
        // The game tab off: its tip bubble over the feed would hold the preference popup back.
        sServer.data().config.getJSONObject("appConfig").put("userPrefDialogSwitch", true).put("showGameTab", false);
        sServer.data().popups.put(new JSONObject().put("id", "ksAccountBind").put("launchType", 1).put("data", "{}"));
        JSONArray options = new JSONArray().put(new JSONObject().put("id", 1).put("name", "都市"))
                .put(new JSONObject().put("id", 2).put("name", "古装"));
        sServer.data().popups.put(new JSONObject().put("id", "userPreferencePopup").put("launchType", 1)
                .put("data", new JSONObject().put("preferences", new JSONArray().put(new JSONObject()
                        .put("name", "theme").put("title", "题材").put("options", options))).toString()));
        // A friend's assistance request: its share text names the data set's second user.
        sServer.data().popups.put(new JSONObject().put("id", "waitAssistance").put("launchType", 1)
                .put("data", new JSONObject().put("mainTitle", "帮好友助力").put("shareText", String.valueOf(sServer.data().users.get(1).id))
                        .put("buttonInfo", new JSONObject().put("linkType", 8)).toString()));
        sServer.data().popups.put(new JSONObject().put("id", "adConversionGuide").put("launchType", 1)
                .put("data", new JSONObject().put("openPopupLandingType", 1)
                        .put("tubeId", String.valueOf(sServer.data().dramas.get(1).id)).put("episodeNum", 4).toString()));
    }

    @AfterClass
    public static void stopServer() {
        LoginManager.getInstance().logout();
        AppServer.stop();
    }

    @Test
    public void signedInPopupsShowInTurnAndDoTheirJobs() throws Exception {
        await(() -> SdkConfigManager.getBooleanConfig(ConfigList.userPrefDialogSwitch));
        ActivityController<HomeActivity> controller = startHome("xifan://theater/home");
        HomeActivity activity = controller.get();
        // The data set's first user has no Kwai account bound.
        SmsSignIn.signIn("13800000001");
        consent(activity);
        View decor = activity.getWindow().getDecorView();

        // The Kwai auth guide; its close icon closes it.
        await(Duration.ofMillis(200), () -> decor.findViewById(com.kwai.theater.component.base.R.id.auth_btn) != null);
        PageViews.savePng(decor, "home_auth_guide");
        tap(decor.findViewById(com.kwai.theater.component.base.R.id.user_close));

        // The preference popup, after its delay: a pick enables "confirm", which saves and closes it.
        // (The novel tab's tags name 都市 too: the option is looked for in the popup's list.)
        int options = com.kwai.theater.component.home.R.id.pref_popup_recycler;
        await(Duration.ofMillis(200), () -> decor.findViewById(options) != null && find(decor.findViewById(options), "都市") != null);
        PageViews.savePng(decor, "home_pref_popup");
        tap((View) find(decor.findViewById(options), "都市").getParent());
        tap(decor.findViewById(com.kwai.theater.component.home.R.id.pref_popup_confirm_btn));

        // The friend's assistance request: signed in, its button reports the share text, and the
        // server's success popup, naming the friend, shows next; its close icon closes it.
        int button = com.kwai.theater.component.welfare.R.id.user_fission_assistance_btn;
        int title = com.kwai.theater.component.welfare.R.id.user_fission_assistance_main_title;
        await(Duration.ofMillis(200), () -> decor.findViewById(button) != null);
        PageViews.savePng(decor, "home_fission");
        tap(decor.findViewById(button));
        await(Duration.ofMillis(200), () -> decor.findViewById(title) != null
                && ("已为" + sServer.data().users.get(1).name + "助力").contentEquals(((TextView) decor.findViewById(title)).getText()));
        tap(decor.findViewById(com.kwai.theater.component.welfare.R.id.user_fission_assistance_close));

        // Then the conversion guide of landing type 1 opens its drama at its episode.
        Intent[] opened = new Intent[1];
        await(Duration.ofMillis(200), () -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && opened[0].hasExtra("KEY_SLIDE_PARAM"));
        SlideHomeParam param = (SlideHomeParam) opened[0].getSerializableExtra("KEY_SLIDE_PARAM");
        assertEquals(String.valueOf(sServer.data().dramas.get(1).id), param.mTubeId);
        assertEquals(4, param.mFirstShowEpisodeNum);
        assertNull(find(decor, "都市"));
        // The pick was saved: the server's preferences mark it.
        HttpURLConnection query = (HttpURLConnection) new URL(sServer.url("/rest/e/tube/app/user/preference/query")).openConnection();
        JSONObject answer = new JSONObject(new String(query.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject theme = new JSONObject(answer.getString("data")).getJSONArray("userPreferenceItems").getJSONObject(0);
        assertTrue(theme.getJSONArray("options").getJSONObject(0).getBoolean("selected"));
        controller.pause().stop().destroy();
    }
}
