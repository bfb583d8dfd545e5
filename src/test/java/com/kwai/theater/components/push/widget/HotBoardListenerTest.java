package com.kwai.theater.components.push.widget;

import static org.junit.Assert.assertEquals;

import com.kwai.theater.component.model.request.hotboard.HotBoardRequest;
import com.kwai.theater.component.model.request.hotboard.HotBoardResultData;
import com.kwai.theater.framework.core.utils.KvUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import appserver.AppServer;

/**
 * The widget's answer to the hot board request (WidgetUtil asks with HotBoardNetworking, on the
 * program's own start).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class HotBoardListenerTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void emptyHotBoardLeavesTheDayUncached() {
        // The server answers ok, with no entries on the board.
        new HotBoardListener().onSuccess(new HotBoardRequest(1, ""), new HotBoardResultData());

        // Nothing is cached for today, so the next refresh asks the server again.
        assertEquals("", KvUtils.getString("th_sp_common", "HOT_BOARD_INFO_DATE", ""));
    }
}
