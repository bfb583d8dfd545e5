package com.kwai.theater.component.search;

import static com.kwai.theater.PageViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.search.SearchComponent;
import com.kwai.theater.framework.core.components.ComponentsManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import appserver.AppServer;

/**
 * The search page as the program opens it for a word (the search component that the start
 * registers, called as the scheme's and a drama's tag link call it): the result page opens at once
 * and the dramas the server finds for the word show as rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class SearchActivityTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void searchedWordShowsTheDramasFoundAsResultRows() throws Exception {
        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        ComponentsManager.get(SearchComponent.class).openSearchTagActivity(caller.get(), "THEATER_TUBE", "城");
        Intent started = shadowOf(caller.get()).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.SearchActivityProxy.class.getName(), started.getComponent().getClassName());
        ActivityController<ProxyFragmentActivity.SearchActivityProxy> search =
                Robolectric.buildActivity(ProxyFragmentActivity.SearchActivityProxy.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();

        View root = search.get().getWindow().getDecorView();
        long end = System.currentTimeMillis() + 10000;
        while (find(root, "雾城") == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(find(root, "雾城"));
        search.pause().stop().destroy();
        caller.pause().stop().destroy();
    }
}
