package com.kwai.theater.component.newmine.chase;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.NoAccountHost;
import com.kwai.theater.component.base.pagelist.BasePageList;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.model.event.BookSyncAfterLoginEvent;
import com.kwai.theater.component.newmine.chase.novel.mvp.NovelCollectDetailCallerContext;
import com.kwai.theater.component.newmine.chase.novel.presenter.NovelCollectDetailUpdatePresenter;
import com.kwai.theater.component.newmine.chase.novel.request.NovelCollectDetailResultData;
import com.kwai.theater.component.newmine.chase.tube.mvp.CollectDetailCallerContext;
import com.kwai.theater.component.newmine.chase.tube.presenter.CollectDetailLoadingPresenter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The presenters of the chase page's novel and drama lists, bound to a page list that only counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineChaseListsTest {

    static class CountingPageList<PAGE, MODEL> extends BasePageList<PAGE, MODEL> {
        int refreshes;

        @Override
        public PAGE getPageResultData() {
            return null;
        }

        @Override
        public boolean hasMore() {
            return true;
        }

        @Override
        public void invalidate() {
        }

        @Override
        public void load() {
        }

        @Override
        public void refresh() {
            refreshes++;
        }

        @Override
        public void release() {
        }
    }

    @Test
    public void shelfSyncAfterLoginReloadsTheNovelList() {
        NoAccountHost.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NovelCollectDetailCallerContext context = new NovelCollectDetailCallerContext();
        CountingPageList<NovelCollectDetailResultData, Book> pageList = new CountingPageList<>();
        context.mPageList = pageList;
        context.mRecyclerView = new RecyclerView(activity);
        NovelCollectDetailUpdatePresenter presenter = new NovelCollectDetailUpdatePresenter();
        presenter.create(new FrameLayout(activity));
        presenter.bind(context);
        int before = pageList.refreshes;

        EventBus.getDefault().post(new BookSyncAfterLoginEvent());
        presenter.unbind();

        assertEquals(before + 1, pageList.refreshes);
    }

    @Test
    public void dramaListAddsItsLoadMoreFooter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CollectDetailCallerContext context = new CollectDetailCallerContext();
        context.mPageList = new CountingPageList<>();
        context.mRecyclerHeaderFooterAdapter = new RecyclerHeaderFooterAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 0;
            }
        });
        CollectDetailLoadingPresenter presenter = new CollectDetailLoadingPresenter();
        presenter.create(new FrameLayout(activity));
        presenter.bind(context);

        assertEquals(1, context.mRecyclerHeaderFooterAdapter.getFooterCount());
        presenter.unbind();
    }
}
