package com.kwai.theater.component.base.core.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.host.common.IBridgeCallback;
import com.kwai.theater.api.host.common.IHostKRNBridgeHandler;
import com.kwai.theater.api.plugin.common.IPluginBridgeService;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.api.service.HostServerProvider;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import appserver.AppServer;

/**
 * After the program's start, a KRN page's call as the host's CommonBridge module makes it: the
 * plug-in's bridge service (HostServerProvider) hands a handler, whose "showRewardAd" opens the
 * reward page; with no ad to show the page closes, and the host's callback is told the close
 * (3000004) and then the failed reward, which the page reports with its default error, the user's
 * cancel (3000001); a name no handler has is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class PluginBridgeServiceStartTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    private final List<String> answers = new CopyOnWriteArrayList<>();
    private final IBridgeCallback callback = new IBridgeCallback() {
        @Override
        public void onSuccess(@NonNull String jsonString) {
            answers.add(jsonString);
        }

        @Override
        public void onError(int errorCode, @NonNull String errorMsg) {
            answers.add(errorCode + " " + errorMsg);
        }
    };

    private static IHostKRNBridgeHandler handler() {
        return HostServerProvider.getPluginService(IPluginBridgeService.class).generateBridgeHandler();
    }

    @Test
    public void showRewardAdAnswersTheRewardOutcome() throws Exception {
        handler().handleJsCall("showRewardAd", "{\"posId\":12345}", callback);

        PageViews.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.RewardAdVideoActivityProxy.class.getName(),
                started.getComponent().getClassName());
        Robolectric.buildActivity(ProxyFragmentActivity.RewardAdVideoActivityProxy.class, started).setup();

        PageViews.await(() -> answers.size() >= 2);
        assertEquals(3000004, new JSONObject(answers.get(0)).getInt("resultCode"));
        assertEquals(3000001, new JSONObject(answers.get(1)).getInt("resultCode"));
    }

    @Test
    public void anUnknownNameIsRefused() {
        handler().handleJsCall("noSuchBridge", "{}", callback);

        assertEquals(List.of("0 bridge not registered"), answers);
    }
}
