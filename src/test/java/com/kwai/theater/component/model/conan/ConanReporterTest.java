package com.kwai.theater.component.model.conan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.param.LiteTubeInfo;
import com.kwai.theater.framework.core.logging.LoggerSingleton;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A screen's click, reported through ConanReporter, reaches the client log with its page, element and params. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConanReporterTest {

    @Test
    public void clickReachesTheClientLogWithItsParams() throws Exception {
        List<ClientLog.ReportEvent> logged = new ArrayList<>();
        LoggerSingleton.get().addOnEventAddedListener(logged::add);

        LiteTubeInfo tube = new LiteTubeInfo();
        tube.tubeId = "t42";
        tube.tubeName = "Drama";
        ConanReporter.reportClick(ClickMetaData.obtain()
                .setPageName("TUBE_HOME_RECO")
                .setElementName("TUBE_CONTINUE_PLAY_CARD")
                .setElementParams(ConanLogExpParam.obtain()
                        .setTubeInfos(Collections.singletonList(tube))
                        .setCardStatus("NORMAL_STATUS")
                        .build()));

        assertEquals(1, logged.size());
        ClientEvent.ClickEvent click = logged.get(0).eventPackage.clickEvent;
        assertNotNull(click);
        assertEquals("TUBE_HOME_RECO", click.urlPackage.page2);
        assertEquals("TUBE_CONTINUE_PLAY_CARD", click.elementPackage.action2);
        JSONObject params = new JSONObject(click.elementPackage.params);
        assertEquals("NORMAL_STATUS", params.getString("card_status"));
        assertEquals("t42", params.getJSONArray("tube_info").getJSONObject(0).getString("tube_id"));
    }
}
