package com.kwai.theater.component.recfeed.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.ConfigKeptApplication;
import com.kwai.theater.PageViews;
import com.kwai.theater.SmsSignIn;
import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.HomeComponent;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.novel.block.mvp.NovelChannelItemCallerContext;
import com.kwai.theater.component.recfeed.novel.block.rank.NovelChannelRankListPresenter;
import com.kwai.theater.component.recfeed.novel.block.todayRead.NovelChannelTodayReadPresenter;
import com.kwai.theater.component.recfeed.novel.model.BookBlock;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.mvp.Presenter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The home's novel tab, which the app server's config turns on (disableNovel false): the home link
 * of the novel page type selects it, and its first gender page shows the books the server sends for
 * that gender, the ranking block's boards, the gender's tags and guess-you-like, the newest first;
 * today's read swapped ("换一换") shows the server's next books; a tap on a book opens the reader on it.
 * The home link of the novel read page type opens the reader on the link's book.
 * <p>
 * The home reads that switch once a process (ConfigManagerSingle), so this test runs in a sandbox of
 * its own (its instrumented packages differ from the other start tests'), on a start that keeps the
 * server's config from an earlier one, and gives the privacy consent there itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConfigKeptApplication.class,
        instrumentedPackages = {"com.kwai.theater.api.loader", "com.kwai.theater.framework.config.config"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NovelTabStartTest {

    @BeforeClass
    public static void startServer() {
        appserver.AppServer.start();
    }

    @Test
    public void novelTabShowsTheGendersBooksAndBoardsFromTheServer() throws Exception {
        ActivityController<HomeActivity> controller = PageViews.startHome("xifan://theater/home?schemeType=2&pageType=7");
        HomeActivity activity = controller.get();
        PageViews.consent(activity);

        NovelRecoFragment novelTab = PageViews.delegate(activity.getSupportFragmentManager().getFragments(), NovelRecoFragment.class);
        assertNotNull(novelTab);
        assertNotNull(novelTab.getView());
        View male = novelTab.getTabFragmentDelegates().get(0).getKSFragment().getView();
        PageViews.await(() -> PageViews.find(male, "星河旧梦") != null);
        assertNotNull(PageViews.find(male, "南方小镇"));
        assertNull(PageViews.find(male, "白塔"));
        RecyclerView list = PageViews.find(male, RecyclerView.class);
        View today = list.getLayoutManager().findViewByPosition(0);
        RecyclerView todayRead = today.findViewById(R.id.read_recycler);
        assertEquals("星河旧梦", bookName(todayRead.getChildAt(0)));
        today.findViewById(R.id.update_bar).performClick();
        PageViews.await(() -> "南方小镇".equals(bookName(todayRead.getChildAt(0))));
        PageViews.savePng(activity.getWindow().getDecorView(), "novel-tab");
        // The rows after today's read: the ranking boards, the gender's tags, guess-you-like's title and books.
        list.scrollToPosition(1);
        PageViews.await(() -> PageViews.find(male, "热读榜") != null);
        assertNotNull(PageViews.find(male, "新书榜"));
        list.scrollToPosition(5);
        PageViews.await(() -> list.getLayoutManager().findViewByPosition(5) != null);
        assertNotNull(PageViews.find(list.getLayoutManager().findViewByPosition(2), "都市"));
        assertNotNull(PageViews.find(list.getLayoutManager().findViewByPosition(2), "仙侠"));
        assertEquals("南方小镇", bookName(list.getLayoutManager().findViewByPosition(4)));
        assertEquals("星河旧梦", bookName(list.getLayoutManager().findViewByPosition(5)));
        PageViews.savePng(activity.getWindow().getDecorView(), "novel-tab-guess");
        // A tap on a guess-you-like book opens the reader on it.
        PageViews.tap(list.getLayoutManager().findViewByPosition(4));
        assertEquals("5002", started(ProxyFragmentActivity.ReaderActivityProxy.class).getStringExtra("BOOK_ID"));
        controller.pause().stop().destroy();
    }

    @Test
    public void novelReadLinkOpensTheReaderOnItsBook() throws Exception {
        ActivityController<HomeActivity> controller = PageViews.startHome("xifan://theater/home?schemeType=2&pageType=21&bookId=5002");
        PageViews.consent(controller.get());
        assertEquals("5002", started(ProxyFragmentActivity.ReaderActivityProxy.class).getStringExtra("BOOK_ID"));
        controller.pause().stop().destroy();
    }

    @Test
    public void rankBlockWithoutBoardsOpensTheRankPage() throws Exception {
        ActivityController<HomeActivity> controller = PageViews.startHome("xifan://theater/home");
        PageViews.consent(controller.get());
        // A rank block whose boards came empty: its "全部榜单" bar opens the rank page.
        BookBlock model = new BookBlock();
        model.boards = new ArrayList<>();
        View block = bound(controller.get(), R.layout.novel_item_rank_list_book, new NovelChannelRankListPresenter(), model);
        block.findViewById(R.id.jump_bar).performClick();
        assertNotNull(started(ProxyFragmentActivity.NovelRankingActivityProxy.class));
        controller.pause().stop().destroy();
    }

    @Test
    public void todayReadWithOneBookShowsBothSwappedBooks() throws Exception {
        ActivityController<HomeActivity> controller = PageViews.startHome("xifan://theater/home");
        PageViews.consent(controller.get());
        // A today's read row that came with one book, swapped ("换一换") for the server's two.
        BookBlock model = new BookBlock();
        model.books = new ArrayList<>(Collections.singletonList(new Book()));
        View row = bound(controller.get(), R.layout.novel_item_today_read, new NovelChannelTodayReadPresenter(), model);
        row.findViewById(R.id.update_bar).performClick();
        RecyclerView books = row.findViewById(R.id.read_recycler);
        PageViews.await(() -> books.getAdapter().getItemCount() == 2);
        books.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        books.layout(0, 0, 4000, 600);
        assertEquals(2, books.getChildCount());
        controller.pause().stop().destroy();
    }

    /** A block's view of the layout given, bound by the presenter to the block of the first gender. */
    private static View bound(Context context, int layout, Presenter presenter, BookBlock model) {
        View view = LayoutInflater.from(context).inflate(layout, null);
        presenter.create(view);
        NovelChannelItemCallerContext caller = new NovelChannelItemCallerContext();
        caller.mModel = model;
        caller.mGenderParam = new NovelGenderParam(1);
        presenter.bind(caller);
        return view;
    }

    /** The page's start among the activities started since the last look. */
    private static Intent started(Class<?> page) {
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (started != null && !page.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
        return started;
    }

    @Test
    public void welfareEntryToTheNovelTabShowsTheReadingHint() throws Exception {
        ActivityController<HomeActivity> controller = PageViews.startHome("xifan://theater/home");
        HomeActivity activity = controller.get();
        PageViews.consent(activity);
        SmsSignIn.signIn("13800000001");
        // A welfare page's entry to the novel tab, signed in: the home component's link reaches the
        // home on top (CLEAR_TOP | SINGLE_TOP) as a new intent.
        ComponentsManager.get(HomeComponent.class).gotoNovelPage("7", "welfare_novel");
        shadowOf(Looper.getMainLooper()).idle();
        Intent link = started(HomeActivity.class);
        controller.pause().newIntent(link).resume();
        // The hint tells the coins that reading pays in all: the server's reading pendant's stages.
        View decor = activity.getWindow().getDecorView();
        PageViews.await(() -> PageViews.find(decor, "60") != null);
        controller.pause().stop().destroy();
    }

    private static String bookName(View item) {
        return item == null ? null : String.valueOf(((TextView) item.findViewById(R.id.book_name)).getText());
    }
}
