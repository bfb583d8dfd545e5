package com.kwai.theater.component.novel.read.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils;
import com.kuaishou.athena.reader_core.core.ReaderClient;
import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.novel.read.cache.BookDownloadListener;
import com.kwai.theater.component.novel.app.AppDirs;
import com.kwai.theater.component.novel.read.NovelInitParams;
import com.kwai.theater.framework.download.core.download.DownloadStatusManager;
import com.kwai.theater.utility.Md5Util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A book's download, registered with DownloadStatusManager as BookDownloadManager registers it
 * (StartDownloadBookSync), finishes: its archive, encrypted with the md5 of the book id, becomes the
 * book's cache that the reader asks BookDownloadManager (its BookCacheDelegate) about, and the
 * listeners hear the book completed; an archive that the book id's password doesn't open leaves no
 * cache and the listeners hear an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookCacheUnzipTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> heard = new ArrayList<>();

    @Before
    public void startReader() {
        Application app = RuntimeEnvironment.getApplication();
        AppDirs.INSTANCE.init(app);
        ReaderSharedPrefUtils.initSharePref(app);
        new ReaderClient.Builder(app).initParams(new NovelInitParams()).build();
        BookDownloadManager.INSTANCE.registerBookDownloadListener(new BookDownloadListener() {
            @Override
            public void onCanceled(long bookId) {
                heard.add("canceled " + bookId);
            }

            @Override
            public void onCompleted(long bookId) {
                heard.add("completed " + bookId);
            }

            @Override
            public void onError(long bookId) {
                heard.add("error " + bookId);
            }

            @Override
            public void onProgress(long bookId, double progress) {
            }

            @Override
            public void onStart(long bookId) {
            }
        });
    }

    @After
    public void dropListeners() {
        BookDownloadManager.INSTANCE.destroy();
    }

    @Test
    public void downloadedArchiveBecomesTheBookCache() throws Exception {
        BookDownloadManager manager = BookDownloadManager.INSTANCE;
        assertEquals(0, manager.getBookDownloadStatus(42L, 5L));
        assertFalse(manager.hasBookCache("42"));

        File zip = archive("42", Md5Util.getMd5Digest("42"));
        Book book = finishDownload(42L, zip);

        assertEquals(Arrays.asList("completed 42"), heard);
        assertTrue(book.hasCache);
        assertTrue(manager.hasBookCache("42"));
        assertTrue(manager.hasDetailCache("42"));
        assertTrue(manager.hasChapterContentCache("42", 5L));
        assertFalse(manager.hasChapterContentCache("42", 6L));
        assertEquals(2, manager.getBookDownloadStatus(42L, 5L));
    }

    @Test
    public void archiveOfAnotherPasswordLeavesNoCache() throws Exception {
        File zip = archive("43", "not the book's password");
        finishDownload(43L, zip);

        assertEquals(Arrays.asList("error 43"), heard);
        assertFalse(BookDownloadManager.INSTANCE.hasBookCache("43"));
        assertEquals(0, BookDownloadManager.INSTANCE.getBookDownloadStatus(43L, 5L));
    }

    /** Registers the book's download as BookDownloadManager does and finishes it; waits for its end. */
    private Book finishDownload(long bookId, File zip) throws Exception {
        Book book = new Book();
        book.id = String.valueOf(bookId);
        String downloadId = "download " + bookId;
        DownloadStatusManager.getInstance().register(
                new StartDownloadBookSync(downloadId, bookId, book, "page", "", zip.getPath()));
        DownloadStatusManager.getInstance().onDownloadFinished(downloadId, zip.getPath());
        // The archive is unzipped on a background thread; its end comes back on the main looper.
        for (int i = 0; i < 500 && heard.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return book;
    }

    private File archive(String bookId, String password) throws Exception {
        File detail = tmp.newFile("detail_" + bookId + ".json");
        Files.write(detail.toPath(), "{\"contents\":[]}".getBytes(StandardCharsets.UTF_8));
        File chapter = tmp.newFile("book_" + bookId + "_chapter_5.txt");
        Files.write(chapter.toPath(), "第一章\n正文".getBytes(StandardCharsets.UTF_8));
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(EncryptionMethod.AES);
        File zip = new File(tmp.getRoot(), "book_cache_" + bookId + ".zip");
        try (ZipFile zipFile = new ZipFile(zip, password.toCharArray())) {
            zipFile.addFiles(Arrays.asList(detail, chapter), parameters);
        }
        return zip;
    }
}
