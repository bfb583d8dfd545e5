package com.kwai.theater.framework.core.json.holder;

import static org.junit.Assert.assertEquals;

import com.kwai.theater.component.base.oaid.OAIDResultData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.slide.detail.detail.photo.actor.request.ActorPlayInfo;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike.DislikeInfo;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.report.ReportParam;
import com.kwai.theater.component.welfare.scheme.model.ExtraTaskInfo;
import com.kwai.theater.framework.core.response.ad.FeedAd;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;

import java.util.Arrays;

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
    public void holderWithParseFromJsonIsReadThroughTheBridge() throws Exception {
        // The welfare module's extra task holder names its reading method parseFromJson; the
        // model's parse calls fromJson, which JsonHolder hands on to it.
        ExtraTaskInfo info = new ExtraTaskInfo();
        info.parseJson(new JSONObject("{\"title\":\"x\"}"));
        assertEquals("x", info.title);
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
        // The feed ad's third-party info: read without its double keys, it must write itself back
        // (a 0 discount factor too, which differs from the model's 1).
        ThirdAdInfo third = new ThirdAdInfo();
        third.parseJson(new JSONObject("{}"));
        third.discountFactor = 0d;
        ThirdAdInfo thirdAgain = new ThirdAdInfo();
        thirdAgain.parseJson(third.toJson());
        assertEquals(0d, thirdAgain.ecpmDiscountMultiply, 0d);
        assertEquals(0d, thirdAgain.videoDuration, 0d);
        assertEquals(0d, thirdAgain.discountFactor, 0d);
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

    @Test
    public void conanLogParamsReadTheirIdListsFromText() throws Exception {
        // Numbers read from JSON text come back as Integers; the id lists and the fields after
        // them must still be read.
        ConanLogExpParam param = ConanLogExpParam.obtain();
        param.parseJson(new JSONObject("{\"report_type_list\":[1,2],\"source\":\"home\"}"));
        assertEquals(Arrays.asList(1L, 2L), param.reportTypeList);
        assertEquals("home", param.source);
    }

    @Test
    public void slideModuleServesTheReportBodyTheActorsAndTheDislikeReasons() throws Exception {
        // The report request's body (ReportRequest puts it under "reportParam").
        JSONObject body = ReportParam.obtain().setTubeId("t4").setEpisodePhotoId("p4")
                .setEpisodeNumber(3).setReportIdList(Arrays.asList(1L, 5L)).toJson();
        assertEquals("t4", body.getString("tubeId"));
        assertEquals("p4", body.getString("episodePhotoId"));
        assertEquals(3, body.getInt("episodeNumber"));
        assertEquals(5L, body.getJSONArray("reportIdList").getLong(1));

        // An actor of the actors panel with the tubes they play in.
        ActorPlayInfo actor = new ActorPlayInfo();
        actor.parseJson(new JSONObject("{\"actorId\":\"a1\",\"tubeInfoList\":[{\"tubeId\":\"t5\"}]}"));
        assertEquals("a1", actor.actorId);
        assertEquals("t5", actor.tubeInfoList.get(0).tubeId);

        // A dislike reason of the config's list.
        DislikeInfo reason = new DislikeInfo();
        reason.parseJson(new DislikeInfo(2L, "内容质量差").toJson());
        assertEquals(2L, reason.reportId);
        assertEquals("内容质量差", reason.content);
    }
}
