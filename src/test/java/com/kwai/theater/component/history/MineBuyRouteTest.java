package com.kwai.theater.component.history;

import static com.kwai.theater.PageViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.recfeed.RecFeedComponent;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.components.ComponentsManager;

import appserver.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The mine tab's purchases row goes through the feed component's route, on the program's own
 * start: the bought dramas' page (its title bar, as the mine entry's), whose transactions link
 * opens the transactions page, the recharge-package tab first; its presenters load the list from
 * the app server and, with nothing bought, show the empty tip with the month bar hidden.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class MineBuyRouteTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void theBuyRouteLeadsToTheTransactionsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentsManager.get(RecFeedComponent.class).gotoMineBuyActivity(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.FragmentActivity10.class.getName(), started.getComponent().getClassName());
        ActivityController<ProxyFragmentActivity.FragmentActivity10> buy =
                Robolectric.buildActivity(ProxyFragmentActivity.FragmentActivity10.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Activity buyPage = buy.get();
        assertEquals(View.VISIBLE, buyPage.findViewById(R.id.layout_title).getVisibility());
        assertEquals("已购剧集", ((TextView) buyPage.findViewById(R.id.title_content)).getText().toString());

        PageViews.savePng(buyPage.getWindow().getDecorView(), "mine_buy");
        buyPage.findViewById(R.id.title_tv_transactions).performClick();
        Intent transactions = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.TransactionsActivityProxy.class.getName(),
                transactions.getComponent().getClassName());
        ActivityController<ProxyFragmentActivity.TransactionsActivityProxy> controller =
                Robolectric.buildActivity(ProxyFragmentActivity.TransactionsActivityProxy.class, transactions).setup();
        Activity page = controller.get();
        String emptyTip = app.getString(R.string.ksad_page_loading_transaction_empty_tip);
        View root = page.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 10000;
        while (find(root, emptyTip) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(find(root, emptyTip));
        assertEquals(View.GONE, page.findViewById(R.id.date_container).getVisibility());
        PageViews.savePng(root, "mine_transactions");

        controller.pause().stop().destroy();
        buy.pause().stop().destroy();
    }
}
