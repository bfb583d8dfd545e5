package com.kwai.theater.framework.core.json.holder;

import static org.junit.Assert.assertEquals;

import com.kwai.theater.component.base.oaid.OAIDResultData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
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
