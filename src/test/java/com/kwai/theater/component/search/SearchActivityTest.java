package com.kwai.theater.component.search;

import static com.kwai.theater.PageViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.search.manager.SearchHistoryManager;
import com.kwai.theater.component.api.search.SearchComponent;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.components.ComponentsManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import appserver.AppServer;

/**
 * The search page as the program opens it for a word (the search component that the start
 * registers, called as the scheme's and a drama's tag link call it): the result page opens at once
 * and the dramas the server finds for the word show as rows; the tags picked in its filter list
 * theirs. Opened with no word, the search home's own bar shows the server's preset hint and takes
 * a typed word to the suggestions page, whose tapped suggestion opens the results.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class SearchActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // The remote config shows the tag landing page's filter header.
        AppServer.start().data().config.getJSONObject("appConfig").put("isShowFilter", true);
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void searchedWordShowsTheDramasFoundAsResultRows() throws Exception {
        PageViews.await(() -> SdkConfigManager.getBooleanConfig(ConfigList.isShowFilter));
        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        ComponentsManager.get(SearchComponent.class).openSearchTagActivity(caller.get(), "THEATER_TUBE", "城");
        Intent started = shadowOf(caller.get()).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.SearchActivityProxy.class.getName(), started.getComponent().getClassName());
        ActivityController<ProxyFragmentActivity.SearchActivityProxy> search =
                Robolectric.buildActivity(ProxyFragmentActivity.SearchActivityProxy.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();

        View root = search.get().getWindow().getDecorView();
        PageViews.await(() -> titles(root).equals(List.of("雾城")));
        PageViews.savePng(root, "search_result");

        // The landing page's filter offers the server's tags: one picked and confirmed lists its dramas.
        PageViews.tap(root.findViewById(R.id.tag_filter));
        View sheet = root.findViewById(R.id.ksad_tube_tag_content_layout);
        ((View) find(sheet, "归途").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PageViews.savePng(sheet.getRootView(), "search_tag_filter");
        PageViews.tap(sheet.findViewById(R.id.ksad_tube_dialog_confirm_view));
        PageViews.await(() -> titles(root).equals(List.of("归途")));
        PageViews.savePng(root, "search_tag_result");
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
        PageViews.savePng(root, "search_home");

        // The home's search bar: a typed word opens the suggestions page with it.
        ((EditText) root.findViewById(R.id.search_edit_text_view)).setText("城");
        View suggestion = await(root, "雾城");
        PageViews.savePng(root, "search_sug");
        assertNull(find(results, "雾城"));
        PageViews.tap((View) suggestion.getParent());
        await(results, "雾城");
        // The tapped word joins the search home's history (written off the main thread).
        PageViews.await(() -> !SearchHistoryManager.getInstance().loadHistory("HOME").isEmpty());
        assertEquals("雾城", SearchHistoryManager.getInstance().loadHistory("HOME").get(0).mSearchWord);
        search.pause().stop().destroy();
        caller.pause().stop().destroy();
    }

    /** The result rows' titles, in order. */
    private static List<String> titles(View root) {
        List<String> titles = new ArrayList<>();
        ViewGroup list = root.findViewById(R.id.search_result_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.search_item_title_name);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private static View await(View root, String text) throws InterruptedException {
        PageViews.await(() -> find(root, text) != null);
        return find(root, text);
    }
}
