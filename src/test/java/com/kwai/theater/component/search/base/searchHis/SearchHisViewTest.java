package com.kwai.theater.component.search.base.searchHis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.base.searchHis.model.IHisViewClickListener;
import com.kwai.theater.framework.core.search.ISearchHisData;
import com.kwai.theater.framework.core.search.SearchHistoryData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The search page's history view: the saved words as bubbles, folded to two lines with a "more"
 * bubble that unfolds them; in edit mode a tapped word leaves the list and is told to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchHisViewTest {

    /** Narrow enough that thirty words need more than two lines. */
    private static final int WIDTH = 120;

    private final List<String> mEvents = new ArrayList<>();

    private SearchHisView showHistory(int words) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchHisView view = new SearchHisView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        view.withHisListener(new IHisViewClickListener() {
            @Override public void onDeleteClick() { mEvents.add("delete"); }
            @Override public void onDeleteAllClick() { mEvents.add("deleteAll"); }
            @Override public void onComplete() { mEvents.add("complete"); }
            @Override public void onBottomTipClick() { mEvents.add("fold"); }
            @Override public void onTopTipClick() { mEvents.add("unfold"); }
            @Override public void onItemClick(ISearchHisData data) { mEvents.add("click " + data.getKeyword()); }
            @Override public void onItemShow(ISearchHisData data) { }
        });
        List<ISearchHisData> history = new ArrayList<>();
        for (int i = 0; i < words; i++) {
            SearchHistoryData data = new SearchHistoryData();
            data.mSearchWord = "word number " + i;
            history.add(data);
        }
        view.updateContentView(history);
        layout(view);
        return view;
    }

    private static void layout(View view) {
        ShadowLooper.idleMainLooper();
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, 2000);
        ShadowLooper.idleMainLooper();
    }

    /** The bubble shown for the fold marker (the one without a keyword), or null. */
    private static View markerBubble(SearchHisView view) {
        ViewGroup list = view.mRecyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.findViewById(R.id.keyword_text).getVisibility() != View.VISIBLE) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void manyWordsFoldToTwoLinesAndTheMoreBubbleUnfoldsThem() {
        SearchHisView view = showHistory(30);
        List<ISearchHisData> shown = view.mBubbleHistoryAdapter.getList();
        assertEquals(31, shown.size());
        assertEquals(1, shown.get(30).getHisDataType());
        int folded = view.mRecyclerView.getChildCount();
        assertTrue("folded to fewer bubbles than words: " + folded, folded < 31);

        View more = markerBubble(view);
        assertNotNull(more);
        more.performClick();
        layout(view);

        assertEquals("unfold", mEvents.get(mEvents.size() - 1));
        shown = view.mBubbleHistoryAdapter.getList();
        assertEquals(2, shown.get(30).getHisDataType());
        assertEquals(31, view.mRecyclerView.getChildCount());
    }

    @Test
    public void inEditModeATappedWordLeavesTheList() {
        SearchHisView view = showHistory(3);
        view.mDeleteAction.performClick();
        layout(view);
        assertEquals("delete", mEvents.get(0));
        List<ISearchHisData> shown = view.mBubbleHistoryAdapter.getList();
        assertEquals(3, shown.size());
        assertTrue(shown.get(1).getIsEditorStatus());

        view.mRecyclerView.getChildAt(1).performClick();
        layout(view);

        assertEquals("click word number 1", mEvents.get(1));
        shown = view.mBubbleHistoryAdapter.getList();
        assertEquals(2, shown.size());
        assertEquals("word number 2", shown.get(1).getKeyword());
    }
}
