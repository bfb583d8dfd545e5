package com.kwai.theater.component.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.diff.ItemCallback;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.component.base.widget.visible.ViewVisibleHelper;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The shared list and visibility widgets of component.base, as the screens use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerWidgetsTest {

    static class TextPresenter extends RecyclerItemBasePresenter<String, PresenterHolder.RecyclerContext<String>> {
        @Override
        protected void onBind() {
            super.onBind();
            ((TextView) getRootView()).setText(mCallerContext.mCurrentPosition + ":" + mCallerContext.mModel);
        }
    }

    static class TextAdapter extends RecyclerAdapter<String, PresenterHolder.RecyclerContext<String>> {
        TextAdapter(RecyclerView recyclerView, ItemCallback<String> callback) {
            super(null, recyclerView, callback);
        }

        @Override
        public View onCreateItemView(ViewGroup parent, int viewType) {
            return new TextView(parent.getContext());
        }

        @Override
        public Presenter onCreatePresenter(int viewType) {
            Presenter presenter = new Presenter();
            presenter.addPresenter(new TextPresenter());
            return presenter;
        }

        @Override
        public PresenterHolder.RecyclerContext<String> onCreateCallerContext() {
            return new PresenterHolder.RecyclerContext<>();
        }
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void adapterBindsEachRowPresenterWithItsItemAndPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(null);
        final List<String> changed = new ArrayList<>();
        TextAdapter adapter = new TextAdapter(recyclerView, new ItemCallback<String>() {
            @Override
            public boolean areItemsTheSame(String oldItem, String newItem) {
                return oldItem.charAt(0) == newItem.charAt(0);
            }

            @Override
            public boolean areContentsTheSame(String oldItem, String newItem) {
                return oldItem.equals(newItem);
            }
        });
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);

        adapter.setList(Arrays.asList("a", "b"));
        layout(recyclerView);
        assertEquals(2, recyclerView.getChildCount());
        assertEquals("0:a", ((TextView) recyclerView.getChildAt(0)).getText().toString());
        assertEquals("1:b", ((TextView) recyclerView.getChildAt(1)).getText().toString());

        // With an item callback only the changed row is told to rebind.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                changed.add(positionStart + "+" + itemCount);
            }

            @Override
            public void onChanged() {
                changed.add("all");
            }
        });
        adapter.setList(Arrays.asList("a", "b2"));
        assertEquals(Arrays.asList("1+1"), changed);
        layout(recyclerView);
        assertEquals("1:b2", ((TextView) recyclerView.getChildAt(1)).getText().toString());
        assertEquals("b2", adapter.getItem(1));
        assertFalse(adapter.isEmpty());
    }

    @Test
    public void viewCountsAsVisibleOnlyWithEnoughOfItOnScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        View view = new View(root.getContext());
        root.addView(view, new FrameLayout.LayoutParams(100, 100));
        layout(root);
        final List<String> events = new ArrayList<>();
        ViewVisibleHelper helper = new ViewVisibleHelper(view, 70);
        helper.registerListener(new PageVisibleListener() {
            @Override
            public void onPageVisible() {
                events.add("visible");
            }

            @Override
            public void onPageInvisible() {
                events.add("invisible");
            }
        });
        helper.startObserveViewVisible();
        assertTrue(helper.isVisibleInScreen());
        assertEquals(Arrays.asList("visible"), events);

        // Pushed so that only half of it stays on screen: under 70%, it no longer counts.
        view.setTranslationY(-50);
        helper.onScrollChanged();
        assertEquals(Arrays.asList("visible", "invisible"), events);

        helper.release();
        view.setTranslationY(0);
        helper.onScrollChanged();
        assertEquals(2, events.size());
    }
}
