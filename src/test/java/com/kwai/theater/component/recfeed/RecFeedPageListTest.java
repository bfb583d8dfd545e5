package com.kwai.theater.component.recfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.kwai.theater.NoAccountHost;
import com.kwai.theater.component.api.feedAd.SlideFeedAdComponent;
import com.kwai.theater.component.recfeed.tube.mvp.RecFeedCallerContext;
import com.kwai.theater.component.recfeed.tube.request.RecFeedPageList;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.TubeInfo;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import appserver.AppServer;

/**
 * The find-drama feed's list (RecFeedPageList, as RecFeedFragment and TeenageModeRecoFragment
 * build it): the first page holds the first dramas, and the next page sends back the ids already
 * shown, so it brings only the dramas not yet in the list, and then no more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecFeedPageListTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
        NoAccountHost.install();
        // The list tells the feed-ad component each load; here one that takes the calls and does nothing.
        ComponentsManager.register(SlideFeedAdComponent.class, (SlideFeedAdComponent) Proxy.newProxyInstance(
                SlideFeedAdComponent.class.getClassLoader(), new Class<?>[]{SlideFeedAdComponent.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE
                        : method.getReturnType() == Class.class ? SlideFeedAdComponent.class : null));
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<String> ids(List<TubeInfo> tubes) {
        List<String> ids = new ArrayList<>();
        for (TubeInfo tube : tubes) {
            ids.add(tube.tubeId);
        }
        return ids;
    }

    @Test
    public void nextPageBringsOnlyDramasNotYetShown() throws Exception {
        RecFeedCallerContext callerContext = new RecFeedCallerContext();
        RecFeedPageList pageList = new RecFeedPageList(callerContext);
        callerContext.mPageList = pageList;

        pageList.refresh();
        await(() -> pageList.getPageResultData() != null);
        assertEquals(Arrays.asList("1001", "1002", "1003", "1004"), ids(pageList.getItems()));
        assertEquals("归途", pageList.getItems().get(0).name);
        assertTrue(pageList.hasMore());

        pageList.load();
        await(() -> pageList.getItems().size() > 4);
        assertEquals(Arrays.asList("1001", "1002", "1003", "1004", "1005", "1006"), ids(pageList.getItems()));
        assertFalse(pageList.hasMore());
    }
}
