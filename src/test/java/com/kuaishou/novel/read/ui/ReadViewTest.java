package com.kuaishou.novel.read.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.novel.novelsdk.data.CacheManager;
import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils;
import com.kuaishou.athena.reader_core.core.ReaderClient;
import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BookChapter;
import com.kuaishou.athena.reader_core.model.BookChapterContent;
import com.kuaishou.athena.reader_core.model.BookContent;
import com.kuaishou.athena.reader_core.model.BookDetailResponse;
import com.kuaishou.athena.reader_core.model.BookReadProgress;
import com.kuaishou.novel.read.business.ReadBook;
import com.kuaishou.novel.read.business.model.BookRequestException;
import com.kuaishou.novel.read.data.ChapterRepository;
import com.kuaishou.novel.read.help.config.ReadBookConfig;
import com.kuaishou.novel.read.ui.entities.ITextPage;
import com.kuaishou.novel.read.ui.entities.TextChapter;
import com.kuaishou.novel.read.ui.entities.TextPage;
import com.kuaishou.novel.read.ui.provider.ChapterProvider;
import com.kwai.theater.component.novel.read.NovelInitParams;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The reader's view in paged mode: a book opens at the chapter of its read progress, laid out into
 * pages and shown on the current page view, which draws it; a tap on the right of the page turns to
 * the next page, a tap on the left back, across chapter edges both ways.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReadViewTest {
    private final List<BookRequestException> failures = new ArrayList<>();
    private ReadView readView;

    @Before
    public void openReader() {
        Application app = RuntimeEnvironment.getApplication();
        ReaderSharedPrefUtils.initSharePref(app);
        new ReaderClient.Builder(app).initParams(new NovelInitParams()).build();
        ReadBookConfig.INSTANCE.initConfigs();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        readView = new ReadView(activity, null);
        activity.setContentView(readView);
        readView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        readView.layout(0, 0, 1080, 1920);
    }

    @Test
    public void chapterIsShownPageByPageAndTapsTurnThePages() {
        assertFalse(readView.isVertical());
        // The page's text area, as the page view laid it out, is what the chapter is laid out for.
        assertTrue(ChapterProvider.getViewWidth() > 0 && ChapterProvider.getViewHeight() > 0);

        BookDetailResponse response = detail();
        for (BookChapterContent content : response.getChapterContents()) {
            ChapterRepository.INSTANCE.saveChapterContent(9L, content);
        }
        waitFor(() -> CacheManager.INSTANCE.hasChapterContentCache(new Pair<>("9", 23L)));
        ReadBook readBook = readView.getReadBook();
        readBook.setCallBack(new ReaderCallBack());
        readBook.upData(response);
        readBook.loadContent(true, null);
        waitFor(() -> readBook.getCurTextChapter() != null && readBook.getPrevTextChapter() != null
                && readBook.getNextTextChapter() != null);
        assertTrue(failures.toString(), failures.isEmpty());

        // The book opens at the chapter of its read progress, on that chapter's first page.
        TextChapter second = readBook.getCurTextChapter();
        assertEquals(1, second.getPosition());
        assertTrue("a long chapter takes several pages: " + second.getPageSize(), second.getPageSize() >= 3);
        PageView page = readView.getCurPage();
        ContentTextView content = page.getContentTextView();
        assertSame(second.getPages().get(0), content.getTextPage());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertTrue(content.getTextPage().getLines().get(0).isTitle());
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(bitmap));

        tap(1000);
        assertEquals(1, readBook.getDurPageIndex());
        assertSame(second.getPages().get(1), content.getTextPage());
        tap(80);
        assertEquals(0, readBook.getDurPageIndex());
        assertSame(second.getPages().get(0), readView.getCurTextPage());

        // Back from a chapter's first page is the previous chapter's last page, and on again.
        tap(80);
        assertEquals(0, readBook.getDurChapterIndex());
        TextChapter first = readBook.getCurTextChapter();
        assertEquals(first.getLastIndex(), readBook.getDurPageIndex());
        assertSame(first.getLastPage(), content.getTextPage());
        tap(1000);
        assertEquals(1, readBook.getDurChapterIndex());
        assertEquals(0, readBook.getDurPageIndex());

        // From the chapter's last page the next tap opens the next chapter at its first page
        // (once the next chapter, which the move forward loads anew, is laid out).
        waitFor(() -> readBook.getNextTextChapter() != null);
        readBook.setDurPageIndex(second.getLastIndex());
        readView.upContent(0, false);
        tap(1000);
        assertEquals(2, readBook.getDurChapterIndex());
        assertEquals(0, readBook.getDurPageIndex());
        ITextPage shown = content.getTextPage();
        assertNotNull(readBook.getCurTextChapter());
        assertSame(readBook.getCurTextChapter().getPages().get(0), shown);
        assertEquals(2, shown.getChapterIndex());
    }

    private void tap(float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 960, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 960, 0);
        readView.dispatchTouchEvent(down);
        readView.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BookDetailResponse detail() {
        Book book = new Book();
        book.id = "9";
        book.name = "山河";
        BookContent volume = new BookContent();
        List<BookChapterContent> contents = new ArrayList<>();
        for (int c = 1; c <= 3; c++) {
            BookChapter chapter = new BookChapter();
            chapter.setChapterId(20L + c);
            chapter.setChapterName("第" + c + "章");
            volume.getChapters().add(chapter);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < 60; i++) {
                text.append("第").append(c).append("章第").append(i).append("段，山高水长风清月明，山高水长风清月明。\n");
            }
            BookChapterContent content = new BookChapterContent();
            content.setChapterId(20L + c);
            content.setContent(text.toString());
            contents.add(content);
        }
        BookReadProgress progress = new BookReadProgress();
        progress.setChapterId(22L);
        BookDetailResponse response = new BookDetailResponse();
        response.setBook(book);
        response.setReadProgress(progress);
        List<BookContent> volumes = new ArrayList<>();
        volumes.add(volume);
        response.setContents(volumes);
        response.setChapterContents(contents);
        return response;
    }

    @Test
    public void verticalListReportsMovedPagesWhereTheyAre() {
        VerticalRecyclerAdapter adapter = new VerticalRecyclerAdapter();
        adapter.setList(pages(10));
        List<String> changes = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                changes.add("+" + positionStart + "," + itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                changes.add("-" + positionStart + "," + itemCount);
            }
        });

        // To the next chapter: the first 3 pages go and 2 are appended, so the new ones are the
        // last two of 9.
        adapter.updateListForMoveNext(pages(9), 3, 2);
        assertEquals("[-0,3, +7,2]", changes.toString());
        assertEquals(9, adapter.getItemCount());

        // Back again: 2 pages come in front and the last 3 of the 9 go.
        changes.clear();
        adapter.updateListForMovePrev(pages(8), 2, 3);
        assertEquals("[-6,3, +0,2]", changes.toString());
    }

    private static List<ITextPage> pages(int count) {
        List<ITextPage> pages = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            TextPage page = new TextPage();
            page.setIndex(i);
            pages.add(page);
        }
        return pages;
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What ReaderCorePresenter does with the book's calls: the view shows the changed pages. */
    private class ReaderCallBack implements ReadBook.CallBack {
        @Override
        public void contentLoadFinish() {
        }

        @Override
        public void loadFailed(BookRequestException e) {
            failures.add(e);
        }

        @Override
        public void notifyBookChanged() {
        }

        @Override
        public void upPageAnim() {
        }

        @Override
        public void pageChanged() {
        }

        @Override
        public void upContent(int relativePosition, Function0<Unit> success) {
            readView.upContent(relativePosition, false);
        }
    }
}
