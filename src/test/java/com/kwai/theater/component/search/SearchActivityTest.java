package com.kwai.theater.component.search;

import static com.kwai.theater.PageViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.search.manager.SearchHistoryManager;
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
 * and the dramas the server finds for the word show as rows. Opened with no word, the search home's
 * own bar shows the server's preset hint and takes a typed word to the suggestions page, whose
 * tapped suggestion opens the results.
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

        await(search.get().getWindow().getDecorView(), "雾城");
        search.pause().stop().destroy();
        caller.pause().stop().destroy();
    }

    @Test
    public void wordTypedOnTheSearchHomeGoesThroughItsSuggestionsToTheResults() throws Exception {
        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        ComponentsManager.get(SearchComponent.class).openSearchActivity(caller.get(), "THEATER_TUBE");
        ActivityController<ProxyFragmentActivity.SearchActivityProxy> search = Robolectric.buildActivity(
                ProxyFragmentActivity.SearchActivityProxy.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View root = search.get().getWindow().getDecorView();
        View results = root.findViewById(R.id.search_result_container);
        // The bar's hint: the first of the server's preset words (search/preset).
        await(root.findViewById(R.id.searchbar_container_view), "归途");

        // The home's search bar: a typed word opens the suggestions page with it.
        ((EditText) root.findViewById(R.id.search_edit_text_view)).setText("城");
        View suggestion = await(root, "雾城");
        assertNull(find(results, "雾城"));
        PageViews.tap((View) suggestion.getParent());
        await(results, "雾城");
        // The tapped word joins the search home's history (written off the main thread).
        PageViews.await(() -> !SearchHistoryManager.getInstance().loadHistory("HOME").isEmpty());
        assertEquals("雾城", SearchHistoryManager.getInstance().loadHistory("HOME").get(0).mSearchWord);
        search.pause().stop().destroy();
        caller.pause().stop().destroy();
    }

    private static View await(View root, String text) throws InterruptedException {
        PageViews.await(() -> find(root, text) != null);
        return find(root, text);
    }
}
