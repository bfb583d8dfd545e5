package com.kwai.theater.component.ct.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.kwai.theater.framework.core.model.TubeInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The preload answer's next episode reads into a CtAdTemplate through its own JSON holder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TubePreloadInfoTest {

    @Test
    public void nextWatchReadsItsItemAndSharesTheTube() throws Exception {
        TubeInfo tube = new TubeInfo();
        TubePreloadInfo info = new TubePreloadInfo(42L, "", tube);
        info.parseJson(new JSONObject("{\"nextWatch\":{\"contentType\":1,\"llsid\":7,"
                + "\"mVisibleTimeParam\":300,\"photoInfo\":{\"baseInfo\":{\"likeCount\":12}}}}"));

        assertEquals(1, info.nextWatch.contentType);
        assertEquals(12L, info.nextWatch.photoInfo.baseInfo.likeCount);
        assertEquals(300L, info.nextWatch.mVisibleTimeParam);
        assertEquals(-1L, info.nextWatch.mOutClickTimeParam);
        assertEquals(42L, info.nextWatch.llsid);
        assertSame(tube, info.nextWatch.tubeInfo);
        assertEquals("EPISODE_SLIDE", info.nextWatch.mSlideLocalScene.mSlideScene);
        assertNull(info.lastWatch);
    }
}
