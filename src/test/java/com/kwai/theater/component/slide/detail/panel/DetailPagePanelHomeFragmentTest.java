package com.kwai.theater.component.slide.detail.panel;

import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.component.slide.detail.SlidePages.STEP;
import static com.kwai.theater.component.slide.detail.SlidePages.openEpisode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.component.krn.multitab.widget.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.SlidePages;
import com.kwai.theater.framework.core.model.ActorProfileInfo;

import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import appserver.AppServer;

/**
 * The episode panel as the episode page opens it: the page's selection button opens the panel over
 * the pager, whose episode grid holds every episode of the drama, loaded from the app server, and
 * whose introduction shows the collection that holds the drama and the dramas recommended beside it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class DetailPagePanelHomeFragmentTest {
    /** The clock's move between looks: the frames of the playing episode's mark. */

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void selectionButtonShowsTheDramasEpisodeGrid() throws Exception {
        // The playing episode's mark loops without end: frames come only as the clock moves (paused).
        try (SlidePages.EpisodeHome home = openEpisode("1003", 2)) {
            View root = home.root();
            View selection = home.pager.getAdapter().getCurrentFragment().getView().findViewById(R.id.open_selection_button);
            assertTrue(selection.isShown());
            selection.performClick();

            // Drama 1003 has 14 episodes; the grid's first cell is episode 1.
            await(STEP, () -> grid(root) != null && grid(root).isShown()
                    && grid(root).getAdapter() instanceof RecyclerHeaderFooterAdapter
                    && ((RecyclerHeaderFooterAdapter) grid(root).getAdapter()).getAdapterItemCount() == 14
                    && grid(root).getChildCount() > 0);
            TextView first = grid(root).getChildAt(0).findViewById(R.id.episode_count);
            assertEquals("1", first.getText().toString());

            // The introduction shows the collection holding drama 1003 (the first three dramas).
            View dramas = root.findViewById(R.id.panel_drama_container);
            await(STEP, () -> dramas.getVisibility() == View.VISIBLE);
            assertEquals("合集1", ((TextView) root.findViewById(R.id.panel_drama_list_title)).getText().toString());
            assertEquals(3, ((RecyclerView) root.findViewById(R.id.panel_drama_list_recyclerview)).getAdapter().getItemCount());

            // Below it, the recommended dramas: the data set's other five, the first 1001.
            RecyclerView recommended = root.findViewById(R.id.recycler_view);
            await(STEP, () -> recommended.getAdapter().getItemCount() == 5 && recommended.getChildCount() > 0);
            assertEquals("归途", ((TextView) recommended.getChildAt(0).findViewById(R.id.ksad_tube_name)).getText().toString());
            SlidePages.settle();
            PageViews.savePng(root, "slide-episode-panel");
            PageViews.tap(PageViews.find(root, "简介"));
            SlidePages.settle();
            PageViews.savePng(root, "slide-episode-panel-introduction");
        }
    }

    /** A leading actor without role names shows in the introduction with a blank role line. */
    @Test
    public void actorWithoutRoleNamesShowsInTheIntroduction() throws Exception {
        try (SlidePages.EpisodeHome home = openEpisode("1003", 2)) {
            ActorProfileInfo actor = new ActorProfileInfo();
            actor.name = "演员甲";
            home.pager.getCurrentData().tubeInfo.leadingActors = Collections.singletonList(actor);
            home.pager.getAdapter().getCurrentFragment().getView().findViewById(R.id.open_selection_button).performClick();
            View root = home.root();
            await(STEP, () -> root.findViewById(R.id.detail_page_first_actor_name) != null
                    && "演员甲".equals(((TextView) root.findViewById(R.id.detail_page_first_actor_name)).getText().toString()));
            assertEquals("", ((TextView) root.findViewById(R.id.detail_page_first_actor_role)).getText().toString());
        }
    }

    /**
     * A summary of more than ten lines, whose second line is short and whose later lines are
     * nearly full, opens to ten lines ending in the ellipsis: the cut makes room for it on the
     * tenth line, not on the second.
     */
    @Test
    public void expandedLongSummaryKeepsToTenLines() throws Exception {
        try (SlidePages.EpisodeHome home = openEpisode("1003", 2)) {
            StringBuilder summary = new StringBuilder("第一行\n短\n");
            for (int i = 0; i < 30; i++) {
                summary.append("这一段剧情简介写得很长这一段剧情简介写得很长1");
            }
            home.pager.getCurrentData().tubeInfo.summary = summary.toString();
            home.pager.getAdapter().getCurrentFragment().getView().findViewById(R.id.open_selection_button).performClick();
            View root = home.root();
            await(STEP, () -> PageViews.find(root, "简介") != null);
            PageViews.tap(PageViews.find(root, "简介"));
            await(STEP, () -> root.findViewById(R.id.introduction_episode_expanded_text) != null
                    && root.findViewById(R.id.introduction_episode_expanded_text).isShown());
            TextView desc = root.findViewById(R.id.introduction_episode_describe);
            desc.performClick();
            await(STEP, () -> "收起".contentEquals(((TextView) root.findViewById(R.id.introduction_episode_expanded_text)).getText())
                    && desc.getLayout() != null && desc.getText().toString().contains("\u2026"));
            SlidePages.settle();
            assertEquals(10, desc.getLayout().getLineCount());
        }
    }

    /** The episode grid of the panel. */
    private static RecyclerView grid(View root) {
        View grid = root.findViewById(R.id.ksad_episode_choose_recycler_view);
        return grid instanceof RecyclerView ? (RecyclerView) grid : null;
    }
}
