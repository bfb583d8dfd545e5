/*
 * Extension helpers that answer questions about the ReadView's current text page and chapter. The
 * page-type predicates and curPageIndex read getCurTextPage() at call time.
 * calculateReadChapterPercent combines curPageIndex with the current chapter's ad pages to give a
 * reading fraction that leaves ads out. Each method first offers the call to the patch hook and
 * returns the hook's value when it supplies one.
 */
package com.kuaishou.novel.read.utils;

import com.kuaishou.athena.reader_core.model.BookChapter;
import com.kuaishou.novel.read.ui.ReadView;
import com.kuaishou.novel.read.ui.entities.ITextPage;
import com.kuaishou.novel.read.ui.entities.TextChapter;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReadViewExtensionsKt {
    /**
     * Each is* helper returns the matching flag of whatever page is current at call time, so the
     * answer changes as the reader turns pages.
     */
    public static final boolean isInAdPage(@NotNull ReadView readView) {
        // Any value other than the PatchProxyResult class sentinel is returned in place of the
        // body's result.
        Object apply = PatchProxy.applyOneRefs(readView, null, ReadViewExtensionsKt.class, "1");
        if (apply != PatchProxyResult.class) {
            return ((Boolean) apply).booleanValue();
        }
        Intrinsics.checkNotNullParameter(readView, "<this>");
        return readView.getCurTextPage().isAdPage();
    }

    public static final boolean isInTextPage(@NotNull ReadView readView) {
        Object apply = PatchProxy.applyOneRefs(readView, null, ReadViewExtensionsKt.class, "2");
        if (apply != PatchProxyResult.class) {
            return ((Boolean) apply).booleanValue();
        }
        Intrinsics.checkNotNullParameter(readView, "<this>");
        return readView.getCurTextPage().isTextPage();
    }

    public static final boolean isInTextEndPage(@NotNull ReadView readView) {
        Object apply = PatchProxy.applyOneRefs(readView, null, ReadViewExtensionsKt.class, "3");
        if (apply != PatchProxyResult.class) {
            return ((Boolean) apply).booleanValue();
        }
        Intrinsics.checkNotNullParameter(readView, "<this>");
        return readView.getCurTextPage().isTextEndPage();
    }

    public static final boolean isInHeaderPage(@NotNull ReadView readView) {
        Object apply = PatchProxy.applyOneRefs(readView, null, ReadViewExtensionsKt.class, "4");
        if (apply != PatchProxyResult.class) {
            return ((Boolean) apply).booleanValue();
        }
        Intrinsics.checkNotNullParameter(readView, "<this>");
        return readView.getCurTextPage().isHeaderPage();
    }

    public static final boolean isInFooterPage(@NotNull ReadView readView) {
        Object apply = PatchProxy.applyOneRefs(readView, null, ReadViewExtensionsKt.class, "5");
        if (apply != PatchProxyResult.class) {
            return ((Boolean) apply).booleanValue();
        }
        Intrinsics.checkNotNullParameter(readView, "<this>");
        return readView.getCurTextPage().isFooterPage();
    }

    /**
     * calculateReadChapterPercent compares this index with the indices of the chapter's ad pages
     * so it can drop ads before dividing.
     */
    public static final int curPageIndex(@NotNull ReadView readView) {
        Object apply = PatchProxy.applyOneRefs(readView, null, ReadViewExtensionsKt.class, "6");
        if (apply != PatchProxyResult.class) {
            return ((Number) apply).intValue();
        }
        Intrinsics.checkNotNullParameter(readView, "<this>");
        return readView.getCurTextPage().getIndex();
    }

    /**
     * Gives the chapter model behind the current TextChapter, or null while no chapter is loaded.
     */
    @Nullable
    public static final BookChapter curChapter(@NotNull ReadView readView) {
        Object apply = PatchProxy.applyOneRefs(readView, null, ReadViewExtensionsKt.class, "7");
        if (apply != PatchProxyResult.class) {
            return (BookChapter) apply;
        }
        Intrinsics.checkNotNullParameter(readView, "<this>");
        TextChapter currentChapter = readView.getCurrentChapter();
        if (currentChapter == null) {
            return null;
        }
        return currentChapter.getChapter();
    }

    /**
     * Removes ad pages before the current page from the index and all ad pages from the page
     * count, giving the fraction of text pages already passed; with no current chapter it returns
     * 0.0. Example: index 5 with ads at 2 and 7 in 10 pages gives (5 - 1) / (10 - 2) = 0.5.
     */
    public static final double calculateReadChapterPercent(@NotNull ReadView readView) {
        Object apply = PatchProxy.applyOneRefs(readView, null, ReadViewExtensionsKt.class, "8");
        if (apply != PatchProxyResult.class) {
            return ((Number) apply).doubleValue();
        }
        Intrinsics.checkNotNullParameter(readView, "<this>");
        TextChapter currentChapter = readView.getCurrentChapter();
        double percent = 0.0d;
        if (currentChapter != null) {
            int adPageCount = 0;
            int curPageIndex = curPageIndex(readView);
            Iterator<ITextPage> iterator = currentChapter.getAdPages().iterator();
            while (iterator.hasNext()) {
                // Strictly less than: an ad page at the current index itself is not subtracted.
                if (iterator.next().getIndex() < curPageIndex) {
                    adPageCount++;
                }
            }
            // The cast makes this a floating-point division, so 4 over 8 yields 0.5 rather than 0.
            percent = (double) (curPageIndex - adPageCount) / (currentChapter.getPageSize() - currentChapter.getAdPages().size());
        }
        return percent;
    }
}
