package com.kwai.theater.component.mine.subTab.history.novel.network;

import static org.junit.Assert.assertFalse;

import com.kuaishou.athena.reader_core.model.Book;

import org.junit.Test;

/** Diffing the novel history list against a refreshed page. */
public class NovelHistoryBookDiffCallbackTest {

    @Test
    public void bookWithoutNameDiffsAsChangedWhenItGetsOne() {
        Book old = new Book();
        old.id = "7";
        Book refreshed = new Book();
        refreshed.id = "7";
        refreshed.name = "晚风";

        assertFalse(new NovelHistoryBookDiffCallback().areContentsTheSame(old, refreshed));
    }
}
