/*
 * Extension helpers for ReadVerticalView. Two thin helpers pass scroll control to its layout
 * manager or its page RecyclerView. checkUpdateList decides whether the vertical page lists need
 * rebuilding. It reads everything through getReadView(), fetching it again before each access and
 * treating it as possibly null. It compares the ReadView's current, previous and next chapters and
 * the book's durChapterIndex against the view's curPageList, prevPageList and nextPageList, and
 * returns true only when every gate passes, logging each early false with a numbered tag.
 */
package com.kuaishou.novel.read.utils;

import com.kuaishou.athena.reader_core.utils.LogUtils;
import com.kuaishou.novel.read.business.ReadBook;
import com.kuaishou.novel.read.ui.ReadVerticalView;
import com.kuaishou.novel.read.ui.ReadView;
import com.kuaishou.novel.read.ui.VerticalLayoutManager;
import com.kuaishou.novel.read.ui.entities.ITextPage;
import com.kuaishou.novel.read.ui.entities.TextChapter;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.collections.CollectionsKt___CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class ReadVerticalViewExtsKt {
    /**
     * With no layout manager attached the call does nothing, and nothing here keeps the flag for a
     * manager attached later.
     */
    public static final void setScrollEnabled(@NotNull ReadVerticalView readVerticalView, boolean enabled) {
        // When the patch hook handles the call it returns true and the body below is skipped.
        if (PatchProxy.applyVoidObjectBoolean(ReadVerticalViewExtsKt.class, "2", null, readVerticalView, enabled)) {
            return;
        }
        Intrinsics.checkNotNullParameter(readVerticalView, "<this>");
        VerticalLayoutManager layoutManager = readVerticalView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        layoutManager.setScrollVerticallyEnabled(enabled);
    }

    /**
     * Halts any fling or smooth scroll in progress on the page RecyclerView.
     */
    public static final void stopScroll(@NotNull ReadVerticalView readVerticalView) {
        if (PatchProxy.applyVoidOneRefs(readVerticalView, null, ReadVerticalViewExtsKt.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(readVerticalView, "<this>");
        readVerticalView.getPageRecyclerView().stopScroll();
    }

    /**
     * A true result means the page lists are stale while the chapters around durChapterIndex are
     * loaded at the expected positions. A false result means either an update is not needed or it
     * is not possible yet.
     */
    public static final boolean checkUpdateList(@NotNull ReadVerticalView readVerticalView) {
        Object apply = PatchProxy.applyOneRefs(readVerticalView, null, ReadVerticalViewExtsKt.class, "3");
        if (apply != PatchProxyResult.class) {
            return ((Boolean) apply).booleanValue();
        }
        Intrinsics.checkNotNullParameter(readVerticalView, "<this>");
        ReadView readView = readVerticalView.getReadView();
        TextChapter chapter = readView == null ? null : readView.getCurrentChapter();
        // Any chapter that is not vertical blocks the update; current, previous and next are
        // checked in turn and the first non-vertical one ends the search.
        boolean hasHorizontalChapter = chapter != null && !chapter.isVertical();
        if (!hasHorizontalChapter) {
            readView = readVerticalView.getReadView();
            chapter = readView == null ? null : readView.getPrevChapter();
            hasHorizontalChapter = chapter != null && !chapter.isVertical();
        }
        if (!hasHorizontalChapter) {
            readView = readVerticalView.getReadView();
            chapter = readView == null ? null : readView.getNextChapter();
            hasHorizontalChapter = chapter != null && !chapter.isVertical();
        }
        if (hasHorizontalChapter) {
            LogUtils.INSTANCE.d("ReadVerticalView", "checkUpdateList 1 return");
            return false;
        }
        readView = readVerticalView.getReadView();
        ReadBook readBook = readView == null ? null : readView.getReadBook();
        List<ITextPage> pages;
        // When the view already shows the book's current chapter and the last entry of curPageList
        // equals the chapter's last page, the list counts as up to date; an empty curPageList
        // against a chapter with no pages compares null to null and also returns here.
        if (readBook != null && readVerticalView.getCurChapterIndex() == readBook.getDurChapterIndex()) {
            Object lastCurPage = CollectionsKt___CollectionsKt.lastOrNull(readVerticalView.getCurPageList());
            readView = readVerticalView.getReadView();
            chapter = readView == null ? null : readView.getCurrentChapter();
            pages = chapter == null ? null : chapter.getPages();
            if (Intrinsics.areEqual(lastCurPage, pages == null ? null : CollectionsKt___CollectionsKt.lastOrNull(pages))) {
                LogUtils.INSTANCE.d("ReadVerticalView", "checkUpdateList 2 return");
                return false;
            }
        }
        readView = readVerticalView.getReadView();
        // Without a current chapter there is nothing to lay out.
        if ((readView == null ? null : readView.getCurrentChapter()) == null) {
            LogUtils.INSTANCE.d("ReadVerticalView", "checkUpdateList 3 return");
            return false;
        }
        readView = readVerticalView.getReadView();
        chapter = readView == null ? null : readView.getCurrentChapter();
        Integer currentPosition = chapter == null ? null : chapter.getPosition();
        readView = readVerticalView.getReadView();
        readBook = readView == null ? null : readView.getReadBook();
        // The current chapter must sit at durChapterIndex; otherwise control drops to the final
        // tag 3 return.
        if (Intrinsics.areEqual(currentPosition, readBook == null ? null : Integer.valueOf(readBook.getDurChapterIndex()))) {
            readView = readVerticalView.getReadView();
            // When a next chapter exists it must already be loaded, sit at durChapterIndex + 1 and
            // have a last page that nextPageList does not yet end with; a failure at any of these
            // steps logs tag 4.
            if (readView != null && readView.hasNextChapter()) {
                readView = readVerticalView.getReadView();
                if ((readView == null ? null : readView.getNextChapter()) == null) {
                    LogUtils.INSTANCE.d("ReadVerticalView", "checkUpdateList 4 return");
                    return false;
                }
                readView = readVerticalView.getReadView();
                chapter = readView == null ? null : readView.getNextChapter();
                Integer position = chapter == null ? null : chapter.getPosition();
                readView = readVerticalView.getReadView();
                readBook = readView == null ? null : readView.getReadBook();
                if (!Intrinsics.areEqual(position, readBook == null ? null : Integer.valueOf(readBook.getDurChapterIndex() + 1))) {
                    LogUtils.INSTANCE.d("ReadVerticalView", "checkUpdateList 4 return");
                    return false;
                }
                Object lastNextPage = CollectionsKt___CollectionsKt.lastOrNull(readVerticalView.getNextPageList());
                readView = readVerticalView.getReadView();
                chapter = readView == null ? null : readView.getNextChapter();
                pages = chapter == null ? null : chapter.getPages();
                // Equal last pages mean nextPageList already reflects the next chapter, so there
                // is nothing to update.
                if (Intrinsics.areEqual(lastNextPage, pages == null ? null : CollectionsKt___CollectionsKt.lastOrNull(pages))) {
                    LogUtils.INSTANCE.d("ReadVerticalView", "checkUpdateList 4 return");
                    return false;
                }
            }
            readView = readVerticalView.getReadView();
            // The previous side mirrors the next side, using durChapterIndex - 1 and prevPageList.
            if (readView != null && readView.hasPrevChapter()) {
                // Only a loaded previous chapter whose last page is not yet in the list lets the check go on
                boolean prevNeedsUpdate = false;
                readView = readVerticalView.getReadView();
                if ((readView == null ? null : readView.getPrevChapter()) != null) {
                    readView = readVerticalView.getReadView();
                    chapter = readView == null ? null : readView.getPrevChapter();
                    Integer position2 = chapter == null ? null : chapter.getPosition();
                    readView = readVerticalView.getReadView();
                    readBook = readView == null ? null : readView.getReadBook();
                    if (Intrinsics.areEqual(position2, readBook != null ? Integer.valueOf(readBook.getDurChapterIndex() - 1) : null)) {
                        Object lastPrevPage = CollectionsKt___CollectionsKt.lastOrNull(readVerticalView.getPrevPageList());
                        readView = readVerticalView.getReadView();
                        chapter = readView == null ? null : readView.getPrevChapter();
                        pages = chapter == null ? null : chapter.getPages();
                        prevNeedsUpdate = !Intrinsics.areEqual(lastPrevPage, pages == null ? null : CollectionsKt___CollectionsKt.lastOrNull(pages));
                    }
                }
                // The log records every value this gate used so a refusal can be traced
                // afterwards.
                if (!prevNeedsUpdate) {
                    LogUtils logUtils = LogUtils.INSTANCE;
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("checkUpdateList 5 readView.prevChapter=");
                    readView = readVerticalView.getReadView();
                    sb2.append(readView == null ? null : readView.getPrevChapter());
                    sb2.append(", readView.prevChapter.position=");
                    readView = readVerticalView.getReadView();
                    chapter = readView == null ? null : readView.getPrevChapter();
                    sb2.append(chapter == null ? null : chapter.getPosition());
                    sb2.append(", readView.readBook.durChapterIndex=");
                    readView = readVerticalView.getReadView();
                    readBook = readView == null ? null : readView.getReadBook();
                    sb2.append(readBook == null ? null : Integer.valueOf(readBook.getDurChapterIndex()));
                    sb2.append(", prevPageList.lastOrNull()=");
                    sb2.append(CollectionsKt___CollectionsKt.lastOrNull(readVerticalView.getPrevPageList()));
                    sb2.append(", readView.prevChapter.pages.lastOrNull()=");
                    readView = readVerticalView.getReadView();
                    TextChapter prevChapter = readView == null ? null : readView.getPrevChapter();
                    sb2.append((prevChapter == null || (pages = prevChapter.getPages()) == null) ? null : CollectionsKt___CollectionsKt.lastOrNull(pages));
                    logUtils.d("ReadVerticalView", sb2.toString());
                    return false;
                }
            }
            readView = readVerticalView.getReadView();
            // Even when hasNextChapter() is false, a next chapter that is loaded must still be at
            // durChapterIndex + 1; one that is not loaded passes.
            if (readView != null && !readView.hasNextChapter()) {
                readView = readVerticalView.getReadView();
                if ((readView == null ? null : readView.getNextChapter()) != null) {
                    readView = readVerticalView.getReadView();
                    chapter = readView == null ? null : readView.getNextChapter();
                    Integer position3 = chapter == null ? null : chapter.getPosition();
                    readView = readVerticalView.getReadView();
                    readBook = readView == null ? null : readView.getReadBook();
                    if (!Intrinsics.areEqual(position3, readBook == null ? null : Integer.valueOf(readBook.getDurChapterIndex() + 1))) {
                        LogUtils.INSTANCE.d("ReadVerticalView", "checkUpdateList 6 return");
                        return false;
                    }
                }
            }
            readView = readVerticalView.getReadView();
            // Same rule for a loaded previous chapter, which must be at durChapterIndex - 1.
            if (readView != null && !readView.hasPrevChapter()) {
                readView = readVerticalView.getReadView();
                if ((readView == null ? null : readView.getPrevChapter()) != null) {
                    readView = readVerticalView.getReadView();
                    chapter = readView == null ? null : readView.getPrevChapter();
                    Integer position4 = chapter == null ? null : chapter.getPosition();
                    readView = readVerticalView.getReadView();
                    readBook = readView == null ? null : readView.getReadBook();
                    if (!Intrinsics.areEqual(position4, readBook == null ? null : Integer.valueOf(readBook.getDurChapterIndex() - 1))) {
                        LogUtils.INSTANCE.d("ReadVerticalView", "checkUpdateList 7 return");
                        return false;
                    }
                }
            }
            // Example: durChapterIndex 4 with the current chapter at 4, the next at 5 and the
            // previous at 3, each with a last page its list does not yet end with, passes every
            // gate and returns true.
            return true;
        }
        // Reached when the current chapter's position differs from durChapterIndex, such as 3
        // against 4, or when there is no ReadBook and the position is non-null.
        LogUtils.INSTANCE.d("ReadVerticalView", "checkUpdateList 3 return");
        return false;
    }
}
