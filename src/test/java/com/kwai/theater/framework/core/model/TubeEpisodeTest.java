package com.kwai.theater.framework.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.response.model.Ad;
import com.kwai.theater.framework.core.response.model.AdResultInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** A tube's episodes: an episode read from the server, its likes, its place for paging, and the tube's ad. */
@RunWith(RobolectricTestRunner.class)
// A plain application: the framework's calls alone, without the start (FrameworkStartTest runs it).
@Config(application = android.app.Application.class)
public class TubeEpisodeTest {

    @Test
    public void episodeReadsItselfAndCountsALikeOnce() throws Exception {
        TubeEpisode episode = new TubeEpisode();
        episode.parseJson(new JSONObject(
                "{\"episodeId\":\"e7\",\"episodeNumber\":7,\"tubeId\":\"t1\",\"free\":2,\"likeCount\":1,\"isLike\":false}"));
        assertEquals("e7", episode.getEpisodeId());
        assertEquals(TubeEpisode.FreeType.PAY, episode.getFree());
        assertEquals("", episode.getAiCaption());

        episode.doLikeAdd();
        episode.doLikeAdd();
        assertEquals(2, episode.getLikeCount());
        episode.doLikeRemove();
        episode.doLikeRemove();
        assertEquals(1, episode.getLikeCount());
        assertFalse(episode.isLike());
    }

    @Test
    public void episodeIndexPagesAClipAtItsLinkedEpisode() {
        TubeInfo tube = new TubeInfo();
        tube.totalEpisodeCount = 80;
        TubeExcitingClipsModel clip = new TubeExcitingClipsModel();
        clip.episodeNumber = 10001;
        clip.linkEpisodeNumber = 35;
        tube.excitingClipsList = new ArrayList<>(Arrays.asList(clip));

        assertEquals(35, TubeEpisodeHelper.getEpisodeIndex(10001, tube));
        assertEquals(36, TubeEpisodeHelper.getNextEpisodeNumber(10001, tube));
        assertTrue(TubeEpisodeHelper.isExcitingClipEpisode(10001, tube));
        assertFalse(TubeEpisodeHelper.isValidEpisodeNum(81, tube));

        tube.episodeNumberList = Arrays.asList(2, 4, 6);
        assertEquals(2, TubeEpisodeHelper.getEpisodeIndex(4, tube));
    }

    @Test
    public void adTubeTakesTheFeedsAdSlot() throws Exception {
        TubeInfo tube = new TubeInfo();
        tube.tubeType = 2;
        tube.isAd = true;
        tube.adResultInfo = new AdResultInfo();
        tube.adResultInfo.ad = new Ad();
        RecAdParam slot = RecAdParam.obtain().setPageId(100026909L).setSubPageId(100140020L).setPosId(184337L);

        TubeInfoHelper.setupTubeAd(tube, slot, "p1");
        Ad ad = TubeEpisodeHelper.getAdInfo(tube);
        assertSame(tube.adResultInfo.ad, ad);
        assertEquals(184337L, ad.posId);
        assertEquals(100140020L, ad.subPageId);
        assertTrue(TubeEpisodeHelper.isFromIaaAd(tube));

        JSONObject sent = slot.toJson();
        assertEquals(100026909L, sent.getLong("pageId"));

        tube.isAd = false;
        assertFalse(TubeEpisodeHelper.isAdTube(tube));
    }
}
