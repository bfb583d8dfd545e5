package com.kwai.theater.component.novel.read.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import androidx.room.EmptyResultSetException;

import com.kwai.theater.component.novel.read.dao.self.ReadShelfBookEntity;
import com.velbeno.utility.GlobalConfig;

import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The novel's Room database as ReadDatabaseManager opens it (Room finds ReadDatabase_Impl by name):
 * a bookshelf row is saved, read back, replaced on a second save, and gone once deleted.
 * Room refuses queries on the main thread, so each call runs on the io scheduler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReadDatabaseManagerTest {

    @Before
    public void setContext() {
        GlobalConfig.setApplicationContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void shelfBookIsSavedReplacedAndDeleted() {
        ReadShelfBookEntity first = new ReadShelfBookEntity("b1", 100L, "{\"name\":\"one\"}", false, "");
        List<Long> rows = ReadDatabaseManager.INSTANCE.insertShelf(Collections.singletonList(first))
                .subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(1, rows.size());

        // The same bookId again replaces the row (INSERT OR REPLACE), it does not add one.
        ReadShelfBookEntity later = new ReadShelfBookEntity("b1", 200L, "{\"name\":\"one\"}", false, "");
        ReadDatabaseManager.INSTANCE.insertShelf(Collections.singletonList(later))
                .subscribeOn(Schedulers.io()).blockingGet();
        ReadShelfBookEntity read = ReadDatabaseManager.INSTANCE.getBookInBookshelf("b1")
                .subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(later, read);
        assertEquals(1, ReadDatabaseManager.INSTANCE.getBooksInBookshelf()
                .subscribeOn(Schedulers.io()).blockingGet().size());

        int deleted = ReadDatabaseManager.INSTANCE.deleteBooksInBookshelf(Collections.singletonList(later))
                .subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(1, deleted);
        try {
            ReadDatabaseManager.INSTANCE.getBookInBookshelf("b1").subscribeOn(Schedulers.io()).blockingGet();
            fail("a deleted book is still found");
        } catch (RuntimeException e) {
            assertTrue(String.valueOf(e), e instanceof EmptyResultSetException || e.getCause() instanceof EmptyResultSetException);
        }
    }
}
