package com.kwai.theater.framework.core.json.holder;

import static org.junit.Assert.assertEquals;

import com.kwai.theater.framework.core.model.TubeInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A model registered only in JsonHolderRegistry reads and writes itself through JsonUtils. */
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
    }
}
