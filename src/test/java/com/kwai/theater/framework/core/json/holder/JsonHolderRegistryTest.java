package com.kwai.theater.framework.core.json.holder;

import static org.junit.Assert.assertEquals;

import com.kwai.theater.component.base.ad.union.monitor.model.splash.UnionSplashInfo;
import com.kwai.theater.component.base.core.webview.jshandler.VideoPlayStatusListenerHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.data.RewardCallbackStatus;
import com.kwai.theater.component.base.core.webview.zalnedex.data.VideoPlayStatus;
import com.kwai.theater.component.base.oaid.OAIDResultData;
import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.framework.core.json.IJsonParse;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.response.ad.FeedAd;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * JsonUtils serves the holders of JsonHolderRegistry and of the modules' registrations, so a model
 * reads and writes itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonHolderRegistryTest {

    @Test
    public void registryHoldersServeTheModelsOwnParse() throws Exception {
        TubeInfo info = new TubeInfo();
        info.parseJson(new JSONObject("{\"tubeId\":\"t1\",\"name\":\"剧\",\"totalEpisodeCount\":12}"));
        assertEquals("t1", info.tubeId);
        assertEquals("剧", info.name);
        assertEquals(12, info.totalEpisodeCount);
        assertEquals("t1", info.toJson().getString("tubeId"));

        // The tube param that the feed, chase and favourite requests send.
        TubeParam param = TubeParam.obtain();
        param.tubeId = "t2";
        assertEquals("t2", param.toJson().getString("tubeId"));
    }

    @Test
    public void moduleRegistrationServesTheOaidConfig() throws Exception {
        OAIDResultData result = new OAIDResultData();
        result.parseJson(new JSONObject("{\"result\":1,\"data\":\"{\\\"oaidPem\\\":\\\"PEM\\\"}\"}"));
        assertEquals("PEM", result.oaidConfig.oaidPem);
    }

    @Test
    public void kwaiAdAndItsNestedInfosReadAndWriteThemselves() throws Exception {
        String ad = "{\"adConversionInfo\":{\"deeplink\":\"app://x\"},"
                + "\"adMaterialInfo\":{\"adCoverInfoList\":[{\"coverUrls\":[{\"url\":\"http://c/1.jpg\"}]}]},"
                + "\"xifanStyleInfo\":{\"xifanMixBarInfo\":{\"cardStyleInfo\":{\"subLabels\":[\"a\",\"b\"]}}},"
                + "\"adMatrixInfo\":{\"templates\":[{\"templateId\":\"tk1\"}]},"
                + "\"adPrivacyOption\":{\"links\":[{\"linkUrl\":\"http://p\"}]}}";
        FeedAd feedAd = new FeedAd();
        feedAd.parseJson(new JSONObject("{\"adInfoList\":[" + ad + "],"
                + "\"biddingInfosMap\":{\"pos1\":[{\"ecpm\":7}]}}"));
        // Written and read back: every level must survive the round trip.
        FeedAd again = new FeedAd();
        again.parseJson(feedAd.toJson());
        for (FeedAd f : new FeedAd[] {feedAd, again}) {
            KwaiAdInfo info = f.adInfoList.get(0);
            assertEquals("app://x", info.adConversionInfo.deeplink);
            assertEquals("http://c/1.jpg", info.adMaterialInfo.adCoverInfoList.get(0).coverUrls.get(0).url);
            assertEquals("b", info.xifanStyleInfo.xifanMixBarInfo.cardStyleInfo.subLabels.get(1));
            assertEquals("tk1", info.adMatrixInfo.templates.get(0).templateId);
            assertEquals("http://p", info.adPrivacyOption.links.get(0).linkUrl);
            assertEquals(7, f.biddingInfosMap.get("pos1").get(0).ecpm);
        }
    }

    @Test
    public void componentBaseModelsRoundTripThroughTheirRegistration() throws Exception {
        RewardCallbackStatus status = new RewardCallbackStatus();
        status.rewardStatus = 2;
        status.rewardErrorMsg = "closed";
        status.creativeId = 9L;
        RewardCallbackStatus read = new RewardCallbackStatus();
        read.parseJson(status.toJson());
        assertEquals(2, read.rewardStatus);
        assertEquals("closed", read.rewardErrorMsg);
        assertEquals(9L, read.creativeId);

        UnionSplashInfo splash = new UnionSplashInfo();
        splash.posId = "p1";
        splash.isColdLaunch = true;
        splash.request_id = "r1";
        UnionSplashInfo splashRead = new UnionSplashInfo();
        splashRead.parseJson(splash.toJson());
        assertEquals("p1", splashRead.posId);
        assertEquals(true, splashRead.isColdLaunch);
        assertEquals("r1", splashRead.request_id);
    }

    @Test
    public void tkCardVideoStatusReachesItsCallbackThroughTheHolder() {
        List<String> calls = new ArrayList<>();
        VideoPlayStatusListenerHandler handler = new VideoPlayStatusListenerHandler() {
            @Override
            public void onVideoPlayStart(VideoPlayStatus videoPlayStatus) {
                calls.add("start");
            }

            @Override
            public void onVideoPlayProgress(VideoPlayStatus videoPlayStatus) {
                calls.add("progress " + videoPlayStatus.currentTime);
            }

            @Override
            public void onVideoPlayError(VideoPlayStatus videoPlayStatus) {
                calls.add("error " + videoPlayStatus.errorCode + " " + videoPlayStatus.getExtra());
            }
        };
        JsCallback callback = new JsCallback() {
            @Override
            public void onSuccess(IJsonParse result) {
            }

            @Override
            public void onError(int code, String msg) {
            }
        };
        handler.handleJsCall("{\"status\":\"start\"}", callback);
        handler.handleJsCall("{\"status\":\"playing\",\"currentTime\":1500}", callback);
        handler.handleJsCall("{\"status\":\"error\",\"errorCode\":3,\"errorReason\":\"decode\"}", callback);
        handler.handleJsCall("not json", callback);
        assertEquals("[start, progress 1500, error 3 decode]", calls.toString());
    }

    @Test
    public void conanParamsWriteTheirFieldsAndReadThemBack() throws Exception {
        // The element params that the screens' Conan events carry as text.
        String text = ConanRequestParams.create().setTubeId("t3").setPosition(2)
                .setTubeIdList(Arrays.asList(7L, 8L)).setSelected(true).toJsonString();

        ConanRequestParams read = new ConanRequestParams();
        read.parseJson(new JSONObject(text));
        assertEquals("t3", read.tubeId);
        assertEquals(2, read.position);
        assertEquals(Arrays.asList(7L, 8L), read.tubeIdList);
        assertEquals(true, read.selected);
    }
}
