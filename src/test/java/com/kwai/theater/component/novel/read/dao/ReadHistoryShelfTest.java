package com.kwai.theater.component.novel.read.dao;

import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.PageViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils;
import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BooksResponse;
import com.kuaishou.novel.read.ui.ReadView;
import com.kwai.theater.PageViews;
import com.kwai.theater.SmsSignIn;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.model.request.novel.BookParam;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.component.novel.read.ReaderOpenTest;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;
import io.reactivex.Observable;

/**
 * A signed-in reader and the app server's novel paths: the reading pendant over the chapter's text
 * shows the stage the server gives; the book read (the reader saves its progress as it pauses) is
 * what the history lists, with the chapter read; a book added to the shelf from the history, as the
 * history page's collect button does, is what the shelf lists until it is removed. The component's
 * calls are those the history and shelf pages make.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadHistoryShelfTest {
    private static final String PHONE = "13800000001";

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @After
    public void signOut() {
        LoginManager.getInstance().logout();
    }

    @Test
    public void pendantHistoryAndShelfComeFromTheServer() throws Exception {
        SmsSignIn.signIn(PHONE);
        // The reader's first-time guide, seen before, hides the pendant no more.
        ReaderSharedPrefUtils.getInstance().setShowGuide(true);
        NovelHomeComponent novel = ComponentsManager.get(NovelHomeComponent.class);
        novel.openRead("5002");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ReaderOpenTest.Shell> reader = Robolectric.buildActivity(ReaderOpenTest.Shell.class, started).setup();
        ReadView readView = reader.get().findViewById(R.id.read_view);
        await(() -> readView.getReadBook().getCurTextChapter() != null);
        // A tap on the right turns from the introduction to the chapter's text, where the reading
        // pendant shows the stage the server gives: read 30 seconds for 10 coins.
        ReaderOpenTest.tapRight(readView);
        View window = reader.get().getWindow().getDecorView();
        await(() -> find(window, "得10金币") != null);
        assertNotNull(find(window, "读30秒"));
        PageViews.savePng(window, "reader_pendant");
        reader.pause().stop().destroy();

        // A later page of the history (not the first, which also merges progress still waiting
        // to be sent) is the server's own list.
        List<Book> history = awaitBooks(() -> novel.getHistoryBooks(false, new BookParam()));
        assertEquals("5002", history.get(0).id);
        assertEquals(5002001L, history.get(0).lastReadChapterId);
        assertEquals("南方小镇", history.get(0).name);

        AtomicBoolean added = new AtomicBoolean();
        novel.addBooksShelf(Collections.singletonList(history.get(0)), (ids, msg) -> {
            added.set(true);
            return null;
        }, error -> null);
        await(added::get);
        List<Book> shelf = awaitBooks(() -> novel.getShelfBooksNetWork(new BookParam()));
        assertEquals(1, shelf.size());
        assertTrue(shelf.get(0).inBookshelf);

        AtomicBoolean removed = new AtomicBoolean();
        novel.deleteBooksShelf(shelf, count -> {
            removed.set(true);
            return null;
        }, error -> null);
        await(removed::get);
        assertTrue(awaitBooks(() -> novel.getShelfBooksNetWork(new BookParam())).isEmpty());
    }

    /** A book read into its third chapter and not on the shelf: the reader's back offers the shelf, whose confirm puts the book there and leaves. */
    @Test
    public void backOffersTheShelfAndItsConfirmAddsTheBook() throws Exception {
        SmsSignIn.signIn(PHONE);
        ReaderSharedPrefUtils.getInstance().setShowGuide(true);
        NovelHomeComponent novel = ComponentsManager.get(NovelHomeComponent.class);
        novel.openRead("5004");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ReaderOpenTest.Shell> reader = Robolectric.buildActivity(ReaderOpenTest.Shell.class, started).setup();
        ReadView readView = reader.get().findViewById(R.id.read_view);
        await(() -> readView.getReadBook().getCurTextChapter() != null);
        // The offer comes once three chapters are read (the reader bridge's threshold).
        await(() -> {
            if (readView.getReadBook().getDurChapterIndex() < 2) {
                ReaderOpenTest.tapRight(readView);
            }
            return readView.getReadBook().getDurChapterIndex() == 2;
        });
        // The menu's back. (The system back ends, under Robolectric, in the shadow's
        // onBackPressed, which marks the shell finished without calling its finish.)
        ReaderOpenTest.tapMiddle(readView);
        PageViews.tap(reader.get().findViewById(R.id.iv_back));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View offer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        await(() -> find(offer, "喜欢这本书就加入收藏吧") != null);
        assertFalse(reader.get().isFinishing());
        PageViews.savePng(offer, "reader_shelf_offer");
        PageViews.tap(find(offer, "加入收藏"));
        await(() -> reader.get().isFinishing());
        List<Book> shelf = awaitBooks(() -> novel.getShelfBooksNetWork(new BookParam()));
        assertEquals("5004", shelf.get(0).id);
        reader.pause().stop().destroy();
        AtomicBoolean removed = new AtomicBoolean();
        novel.deleteBooksShelf(shelf, count -> {
            removed.set(true);
            return null;
        }, error -> null);
        await(removed::get);
    }

    /** Signed out, a batch of an audiobook and a book added to the shelf: the book is kept on the device and the add answers. */
    @Test
    public void signedOutMixedBatchKeepsTheBook() throws Exception {
        assertFalse(LoginManager.getInstance().isLogin());
        NovelHomeComponent novel = ComponentsManager.get(NovelHomeComponent.class);
        Book voice = new Book();
        voice.id = "7001";
        voice.bookType = 2;
        Book text = new Book();
        text.id = "5002";
        text.name = "南方小镇";
        AtomicBoolean added = new AtomicBoolean();
        novel.addBooksShelf(Arrays.asList(voice, text), (ids, msg) -> {
            added.set(true);
            return null;
        }, error -> null);
        await(added::get);
        List<Book> shelf = awaitBooks(() -> novel.getShelfBooks(0));
        assertEquals(1, shelf.size());
        assertEquals("5002", shelf.get(0).id);
        AtomicBoolean removed = new AtomicBoolean();
        novel.deleteBooksShelf(shelf, count -> {
            removed.set(true);
            return null;
        }, error -> null);
        await(removed::get);
    }

    /** The books of the component's answer (an empty list is an answer too). */
    private static List<Book> awaitBooks(Supplier<Observable<BooksResponse>> request) throws Exception {
        AtomicReference<List<Book>> books = new AtomicReference<>();
        request.get().subscribe(response -> books.set(new ArrayList<>(response.books)), Throwable::printStackTrace);
        await(() -> books.get() != null);
        return books.get();
    }
}
