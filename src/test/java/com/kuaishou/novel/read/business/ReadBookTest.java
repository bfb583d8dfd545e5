package com.kuaishou.novel.read.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.kuaishou.athena.novel.novelsdk.data.CacheManager;
import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils;
import com.kuaishou.athena.reader_core.core.ReaderClient;
import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BookChapter;
import com.kuaishou.athena.reader_core.model.BookChapterContent;
import com.kuaishou.athena.reader_core.model.BookContent;
import com.kuaishou.athena.reader_core.model.BookDetailResponse;
import com.kuaishou.athena.reader_core.model.BookReadProgress;
import com.kuaishou.novel.read.business.model.BookRequestException;
import com.kuaishou.novel.read.data.ChapterRepository;
import com.kuaishou.novel.read.ui.entities.ITextPage;
import com.kuaishou.novel.read.ui.entities.TextChapter;
import com.kuaishou.novel.read.ui.entities.TextLine;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A book opened the way ReaderCorePresenter opens it: the detail response's chapter texts are
 * cached through ChapterRepository, ReadBook takes the detail and loads the chapter its read
 * progress names, laid out into pages by ChapterProvider, at the page of the saved percent; then
 * the reader pages on to the next chapter and back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReadBookTest {
    private final List<BookRequestException> failures = new ArrayList<>();
    private int pageChanges;

    @Before
    public void startReader() {
        Application app = RuntimeEnvironment.getApplication();
        ReaderSharedPrefUtils.initSharePref(app);
        new ReaderClient.Builder(app).initParams(new NovelInitParams()).build();
        ChapterProvider.INSTANCE.upViewSize(1080, 1920, false);
    }

    @Test
    public void bookOpensAtSavedPositionAndPagesThroughChapters() {
        BookDetailResponse response = detail();
        for (BookChapterContent content : response.getChapterContents()) {
            ChapterRepository.INSTANCE.saveChapterContent(7L, content);
        }
        waitFor(() -> CacheManager.INSTANCE.hasChapterContentCache(new Pair<>("7", 13L)));

        ReadBook readBook = new ReadBook();
        readBook.setCallBack(new Recorder());
        readBook.upData(response);
        assertEquals(3, readBook.getBookChapterList().size());
        assertEquals(1, readBook.getDurChapterIndex());

        boolean[] loaded = {false};
        readBook.loadContent(true, () -> {
            loaded[0] = true;
            return Unit.INSTANCE;
        });
        waitFor(() -> loaded[0] && readBook.getPrevTextChapter() != null && readBook.getNextTextChapter() != null);
        assertTrue(failures.toString(), failures.isEmpty());

        TextChapter cur = readBook.getCurTextChapter();
        assertNotNull(cur);
        assertEquals(1, cur.getPosition());
        assertTrue("a long chapter takes several pages: " + cur.getPageSize(), cur.getPageSize() >= 3);
        // Opened at the saved 50%, the inverse of the percent the reader saves.
        assertEquals((int) (0.5f * cur.getPageSize()), readBook.getDurPageIndex());
        // Every paragraph is on the pages, and no line runs past the right padding.
        for (int i = 0; i < 120; i++) {
            assertTrue(cur.getContent().contains(paragraph(2, i)));
        }
        for (ITextPage page : cur.getPages()) {
            for (TextLine line : page.getLines()) {
                float end = line.getColumns().get(line.getColumns().size() - 1).getEnd();
                assertTrue(end <= ChapterProvider.getVisibleRight() + 0.5f);
                assertTrue(line.getLineBottom() <= ChapterProvider.getVisibleBottomForText());
            }
        }
        assertTrue(cur.getPages().get(0).getLines().get(0).isTitle());
        assertTrue(cur.getLastPage().isTextEndPage());
        // The first chapter starts with the book's introduction page.
        assertTrue(readBook.getPrevTextChapter().getPages().get(0).isHeaderPage());

        assertTrue(readBook.moveToNextChapter(true));
        assertEquals(2, readBook.getDurChapterIndex());
        assertEquals(0, readBook.getDurPageIndex());
        assertEquals(2, readBook.getCurTextChapter().getPosition());
        // The last chapter ends with the book's ending page, and there is no chapter after it.
        assertTrue(readBook.getCurTextChapter().getLastPage().isFooterPage());
        assertFalse(readBook.moveToNextChapter(true));

        assertTrue(readBook.moveToPrevChapter(true, true));
        assertEquals(1, readBook.getDurChapterIndex());
        assertEquals(readBook.getCurTextChapter().getLastIndex(), readBook.getDurPageIndex());
        assertEquals(2, pageChanges);
    }

    private static BookDetailResponse detail() {
        Book book = new Book();
        book.id = "7";
        BookContent volume = new BookContent();
        List<BookChapterContent> contents = new ArrayList<>();
        for (int c = 1; c <= 3; c++) {
            BookChapter chapter = new BookChapter();
            chapter.setChapterId(10L + c);
            chapter.setChapterName("第" + c + "章");
            volume.getChapters().add(chapter);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < (c == 2 ? 120 : 3); i++) {
                text.append(paragraph(c, i)).append('\n');
            }
            BookChapterContent content = new BookChapterContent();
            content.setChapterId(10L + c);
            content.setContent(text.toString());
            contents.add(content);
        }
        BookReadProgress progress = new BookReadProgress();
        progress.setChapterId(12L);
        progress.setChapterPercent(0.5f);
        BookDetailResponse response = new BookDetailResponse();
        response.setBook(book);
        List<BookContent> volumes = new ArrayList<>();
        volumes.add(volume);
        response.setContents(volumes);
        response.setReadProgress(progress);
        response.setChapterContents(contents);
        return response;
    }

    private static String paragraph(int chapter, int index) {
        StringBuilder s = new StringBuilder("第" + chapter + "章第" + index + "段");
        while (s.length() < 80) {
            s.append("山高水长风清月明");
        }
        return s.toString();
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

    private class Recorder implements ReadBook.CallBack {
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
            pageChanges++;
        }

        @Override
        public void upContent(int relativePosition, Function0<Unit> success) {
        }
    }
}
