package com.kwai.theater.component.model.response.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.response.model.AdTemplate;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The feed item: how an ad result becomes an item, and what parsing an item adds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DetailInfoTest {

    private static KwaiAdInfo kwaiAd(int materialType) {
        KwaiAdInfo adInfo = new KwaiAdInfo();
        adInfo.adMaterialInfo = new KwaiAdInfo.AdMaterialInfo2();
        adInfo.adMaterialInfo.materialType = materialType;
        return adInfo;
    }

    @Test
    public void adResultBecomesItemOfItsContentType() {
        AdResultData kwai = new AdResultData();
        kwai.adType = 2;
        kwai.llsid = 7L;
        kwai.mKwaiAdInfo = kwaiAd(1);
        DetailInfo feedAd = DetailInfo.createCtAdTemplate(kwai);
        assertEquals(3, feedAd.contentType);
        assertSame(kwai.mKwaiAdInfo, feedAd.feedAd.adInfoList.get(0));
        assertEquals(7L, feedAd.llsid);

        kwai.mKwaiAdInfo = kwaiAd(2);
        assertEquals(-101, DetailInfo.createCtAdTemplate(kwai).contentType);

        AdResultData union = new AdResultData();
        union.adType = 1;
        union.llsid = 9L;
        AdTemplate template = new AdTemplate();
        union.setAdTemplateList(Collections.singletonList(template));
        DetailInfo unionAd = DetailInfo.createCtAdTemplate(union);
        assertEquals(-100, unionAd.contentType);
        assertSame(template, unionAd.adTemplate);
        assertEquals(9L, unionAd.llsid);

        AdResultData third = new AdResultData();
        third.adType = 4;
        third.llsid = 11L;
        third.mThirdAdInfo = new ThirdAdInfo();
        DetailInfo thirdAd = DetailInfo.createCtAdTemplate(third);
        assertEquals(-102, thirdAd.contentType);
        assertSame(third.mThirdAdInfo, thirdAd.feedAd.mThirdAdInfo);
        assertEquals(0L, thirdAd.llsid);
    }

    @Test
    public void feedItemReadsItsPartsAndWritesThemBack() throws Exception {
        JSONObject json = new JSONObject("{\"contentType\":4,\"llsid\":5,\"mUniqueId\":\"u1\","
                + "\"tubeInfo\":{\"tubeId\":\"t1\",\"name\":\"Drama\"},"
                + "\"photoInfo\":{\"videoInfo\":{\"videoUrl\":\"http://v/1.mp4\",\"width\":720},"
                + "\"baseInfo\":{\"photoId\":42},\"tubeEpisode\":{\"episodeName\":\"E1\"}},"
                + "\"unionAd\":{}}");
        DetailInfo item = new DetailInfo();
        item.parseJson(json);
        assertEquals(4, item.contentType);
        assertEquals(-1, item.originContentType);
        assertEquals("u1", item.getUniqueId());
        assertEquals("t1", item.getTubeInfo().getTubeId());
        assertEquals("http://v/1.mp4", item.getPhotoInfo().getVideoInfo().getVideoUrl());
        assertEquals(720, item.photoInfo.videoInfo.width);
        assertEquals(42L, item.photoInfo.baseInfo.photoId);
        assertEquals("E1", item.photoInfo.tubeEpisode.episodeName);

        DetailInfo copy = new DetailInfo();
        copy.parseJson(item.toJson());
        assertEquals("u1", copy.getUniqueId());
        assertEquals(5L, copy.llsid);
        assertEquals("http://v/1.mp4", copy.photoInfo.videoInfo.videoUrl);
        assertEquals("Drama", copy.tubeInfo.name);
    }

    @Test
    public void parsedItemGetsAnIdAndOneLevelOfEpisodes() throws Exception {
        JSONObject json = new JSONObject("{\"nextEpisodes\":[{\"nextEpisodes\":[{}]}, 5]}");
        DetailInfo item = new DetailInfo();
        item.parseJson(json);
        assertFalse(item.getUniqueId().isEmpty());
        assertEquals(1, item.nextEpisodes.size());
        assertTrue(item.nextEpisodes.get(0).nextEpisodes.isEmpty());
        assertNotEquals(item.getUniqueId(), item.nextEpisodes.get(0).getUniqueId());
        assertSame(item.nextEpisodes.get(0), item.getNextEpisodes().get(0));
    }
}
