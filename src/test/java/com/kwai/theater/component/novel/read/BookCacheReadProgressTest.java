package com.kwai.theater.component.novel.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.kuaishou.novel.read.cache.model.BookCacheReadProgress;
import com.kuaishou.novel.read.cache.model.BookCacheReadProgressRecords;
import com.kwai.theater.component.novel.utils.config.ConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The reading progress of a cached book, kept in the novel's config store (opened the way
 * FTNovelInit opens it), as ReadProgressManager saves it and reads it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookCacheReadProgressTest {
    private static final String FILE = "th_sp_novel_system_config";

    @Before
    public void openStore() {
        ConfigManager.INSTANCE.init(RuntimeEnvironment.getApplication(), FILE);
    }

    @Test
    public void progressIsSavedAndReadBack() {
        BookCacheReadProgressRecords records = BookCacheReadProgressHelper.getBookCacheReadProgressRecords();
        assertTrue(records.getRecords().isEmpty());

        records.getRecords().put("b1", new BookCacheReadProgress("b1", 7L, 0.5));
        BookCacheReadProgressHelper.setBookCacheReadProgressRecords(records);

        // Stored as JSON in the preferences file, and parsed back into the typed records.
        String raw = RuntimeEnvironment.getApplication()
                .getSharedPreferences(FILE, Context.MODE_PRIVATE)
                .getString("bookCacheReadProgressRecords", null);
        assertTrue(raw, raw.contains("\"chapterId\":7"));
        BookCacheReadProgress read = BookCacheReadProgressHelper.getBookCacheReadProgressRecords()
                .getRecords().get("b1");
        assertEquals(new BookCacheReadProgress("b1", 7L, 0.5), read);
    }

    @Test
    public void malformedStoredValueReadsAsEmptyRecords() {
        RuntimeEnvironment.getApplication()
                .getSharedPreferences(FILE, Context.MODE_PRIVATE)
                .edit().putString("bookCacheReadProgressRecords", "{not json").commit();
        assertTrue(BookCacheReadProgressHelper.getBookCacheReadProgressRecords().getRecords().isEmpty());
    }
}
