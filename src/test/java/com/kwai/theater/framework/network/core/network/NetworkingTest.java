package com.kwai.theater.framework.network.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.annotation.NonNull;

import com.kwai.theater.NoAccountHost;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;
import com.kwai.theater.framework.network.core.network.idc.IdcManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkingTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
        NoAccountHost.install();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    public static class PathRequest extends CommonBaseRequest {
        private final String path;

        public PathRequest(String path) {
            this.path = path;
            putBody("appId", "theater");
        }

        @Override
        public String getUrl() {
            // The app's server address comes from the setting that AppServer.start points here.
            return "http://" + IdcManager.get().getCurrentHost("tube", "tube.e.app.example") + path;
        }
    }

    public static class ConfigResult extends BaseResultData {
        public JSONObject data;

        @Override
        public void parseJson(JSONObject json) {
            super.parseJson(json);
            try {
                data = new JSONObject(EncryptHelper.getResponseData(json.optString("data")));
            } catch (JSONException e) {
                data = null;
            }
        }
    }

    public static class Outcome {
        final CountDownLatch done = new CountDownLatch(1);
        boolean started;
        public ConfigResult result;
        int errorCode;
        String errorMsg;
    }

    public static Outcome send(final String path) throws InterruptedException {
        final Outcome outcome = new Outcome();
        new Networking<PathRequest, ConfigResult>() {
            @NonNull
            @Override
            public PathRequest createRequest() {
                return new PathRequest(path);
            }

            @NonNull
            @Override
            public ConfigResult parseData(String responseString) throws JSONException {
                ConfigResult result = new ConfigResult();
                result.parseJson(new JSONObject(responseString));
                return result;
            }
        }.request(new RequestListenerAdapter<PathRequest, ConfigResult>() {
            @Override
            public void onStartRequest(@NonNull PathRequest request) {
                outcome.started = true;
            }

            @Override
            public void onSuccess(@NonNull PathRequest request, @NonNull ConfigResult response) {
                outcome.result = response;
                outcome.done.countDown();
            }

            @Override
            public void onError(@NonNull PathRequest request, int errorCode, String msg) {
                outcome.errorCode = errorCode;
                outcome.errorMsg = msg;
                outcome.done.countDown();
            }
        });
        assertTrue(outcome.done.await(10, TimeUnit.SECONDS));
        return outcome;
    }

    @Test
    public void configRequestIsSentAndParsed() throws Exception {
        Outcome outcome = send("/rest/e/tube/app/config");
        assertTrue(outcome.started);
        assertTrue(outcome.result.isResultOk());
        assertTrue(outcome.result.data.has("appConfig"));
        assertTrue(outcome.result.data.getJSONObject("appConfig").optLong("currentServerTimeMs") > 0);
    }

    @Test
    public void httpErrorsAndFailedResultsReachOnError() throws Exception {
        Outcome missing = send("/rest/e/no/such/path");
        assertEquals(404, missing.errorCode);

        server.register("/rest/e/test/refused", request -> AppServer.fail(109, "请登录"));
        Outcome refused = send("/rest/e/test/refused");
        assertEquals(109, refused.errorCode);
        assertEquals("请登录", refused.errorMsg);
    }
}
