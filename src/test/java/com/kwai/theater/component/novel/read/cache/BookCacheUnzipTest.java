package com.kwai.theater.component.novel.read.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils;
import com.kuaishou.athena.reader_core.core.ReaderClient;
import com.kwai.theater.component.novel.app.AppDirs;
import com.kwai.theater.component.novel.read.NovelInitParams;
import com.kwai.theater.utility.Md5Util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A downloaded book archive, encrypted with the md5 of the book id as the download's end unzips it,
 * becomes the book's cache that the reader asks BookDownloadManager (its BookCacheDelegate) about;
 * an archive that the book id's password doesn't open leaves no cache.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookCacheUnzipTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void startReader() {
        Application app = RuntimeEnvironment.getApplication();
        AppDirs.INSTANCE.init(app);
        ReaderSharedPrefUtils.initSharePref(app);
        new ReaderClient.Builder(app).initParams(new NovelInitParams()).build();
    }

    @Test
    public void downloadedArchiveBecomesTheBookCache() throws Exception {
        BookDownloadManager manager = BookDownloadManager.INSTANCE;
        assertEquals(0, manager.getBookDownloadStatus(42L, 5L));
        assertFalse(manager.hasBookCache("42"));

        File zip = archive("42", Md5Util.getMd5Digest("42"));
        BookCacheFileUtil.INSTANCE.unzipEncryptFile(42L, zip.getPath());

        assertTrue(manager.hasBookCache("42"));
        assertTrue(manager.hasDetailCache("42"));
        assertTrue(manager.hasChapterContentCache("42", 5L));
        assertFalse(manager.hasChapterContentCache("42", 6L));
        assertEquals(2, manager.getBookDownloadStatus(42L, 5L));
    }

    @Test
    public void archiveOfAnotherPasswordLeavesNoCache() throws Exception {
        File zip = archive("43", "not the book's password");
        BookCacheFileUtil.INSTANCE.unzipEncryptFile(43L, zip.getPath());

        assertFalse(BookDownloadManager.INSTANCE.hasBookCache("43"));
        assertEquals(0, BookDownloadManager.INSTANCE.getBookDownloadStatus(43L, 5L));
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
