package com.kwai.theater.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kwai.theater.framework.core.json.holder.PopupInfoHolder;
import com.kwai.theater.framework.core.api.SceneImpl;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** JSON models: a holder reads and writes a model, responses read their result, JsonHelper never throws. */
@RunWith(RobolectricTestRunner.class)
// A plain application: the framework's calls alone, without the start (FrameworkStartTest runs it).
@Config(application = android.app.Application.class)
public class JsonModelTest {

    @Test
    public void holderRoundTripsTheModel() throws Exception {
        PopupInfo info = new PopupInfo();
        new PopupInfoHolder().parseJson(info, new JSONObject(
                "{\"title\":\"签到\",\"amount\":30,\"shortenStageIndex\":[1,2]}"));
        assertEquals("签到", info.title);
        assertEquals(30, info.amount);

        JSONObject json = new PopupInfoHolder().toJson(info);
        assertEquals(30, json.getInt("amount"));
        assertEquals(2, json.getJSONArray("shortenStageIndex").length());
        assertFalse(json.has("tip"));
    }

    @Test
    public void responseReadsItsResult() {
        BaseResultData ok = new BaseResultData();
        ok.parseJson(JsonHelper.newJSONObject("{\"result\":1,\"llsid\":42}"));
        assertTrue(ok.isResultOk());
        assertEquals(42, ok.llsid);
        BaseResultData bad = new BaseResultData();
        bad.parseJson(JsonHelper.newJSONObject("not json"));
        assertFalse(bad.isResultOk());
    }

    @Test
    public void adResponseReadsItsTemplatesAndAds() throws Exception {
        SceneImpl scene = new SceneImpl(7001L);
        AdResultData result = AdResultData.createFromResponseJson("{\"result\":1,\"adType\":1,\"impAdInfo\":["
                + "{\"llsid\":9,\"adInfoList\":[{\"adBaseInfo\":{\"creativeId\":55}}]}]}", scene);
        AdTemplate template = result.getFirstAdTemplate();
        assertEquals(9, template.llsid);
        assertEquals(7001L, template.posId);
        assertEquals(55, AdTemplateHelper.getCreativeId(template));
        // Written back, the template keeps its ad, so a cached result reads the same.
        AdTemplate copy = new AdTemplate();
        copy.parseJson(template.toJson());
        assertEquals(55, AdTemplateHelper.getCreativeId(copy));
    }

    @Test
    public void rewardInfoKeepsItsDeepInspireTaskAndBanners() throws Exception {
        TubeRewardInfo info = TubeRewardInfo.obtain();
        info.parseJson(new JSONObject("{\"amount\":2,\"showDeepInspire\":true,\"deepInspireTaskId\":77,"
                + "\"deepInspireTaskToken\":\"tk\",\"swiperBannerInfo\":[{\"topIconUrls\":[\"a.png\"],\"topSubTitle\":\"sub\"}]}"));
        assertTrue(info.showDeepInspire);
        assertEquals(77, info.deepInspireTaskId);
        assertEquals("sub", info.swiperBannerInfo.get(0).topSubTitle);

        JSONObject json = info.toJson();
        assertEquals("tk", json.getString("deepInspireTaskToken"));
        assertEquals("a.png", json.getJSONArray("swiperBannerInfo").getJSONObject(0).getJSONArray("topIconUrls").getString(0));
    }
}
