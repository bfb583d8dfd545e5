/*
 * Single shared grade delegate for the reader. It builds a ReaderGradeView on request, reports a
 * fixed-height size for that view, and answers no to both grade queries. Each delegate method
 * first asks PatchProxy. Whenever PatchProxy returns anything other than the
 * PatchProxyResult.class sentinel, that value is returned and the body is skipped.
 * currentReadChapterSize is static state shared by the whole process.
 */
package com.kwai.theater.component.novel.read.grade;

import android.content.Context;
import android.util.Size;
import android.view.ViewGroup;

import com.kuaishou.novel.read.delegate.BookGradeDelegate;
import com.kuaishou.novel.read.ui.entities.IGradeView;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import runtime.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BookGradeManager implements BookGradeDelegate {
  @NotNull public static final BookGradeManager INSTANCE;
  /**
   * Static, so every caller sees the same value. It is -1 from the static block until
   * setCurrentReadChapterSize is called.
   */
  private static int currentReadChapterSize;

  @Override
  @NotNull
  public IGradeView createGradeView(@NotNull Context context, @NotNull ViewGroup parent,
      @Nullable String bookId) {
    Object apply =
        PatchProxy.applyThreeRefs(context, parent, bookId, this, BookGradeManager.class, "3");
    if (apply != PatchProxyResult.class) {
      return (IGradeView) apply;
    }
    Intrinsics.p(context, "context");
    Intrinsics.p(parent, "parent");
    // Each call builds a new view, and nothing is cached per bookId.
    return new ReaderGradeView(context, parent, bookId);
  }

  @Override
  @NotNull
  public Size getGradeViewSize(int width) {
    Object applyInt = PatchProxy.applyInt(BookGradeManager.class, "2", this, width);
    if (applyInt != PatchProxyResult.class) {
      return (Size) applyInt;
    }
    // Height is fixed at 126 whatever the width: for example, width 1080 gives a 1080x126 size.
    return new Size(width, 126);
  }

  public final boolean hasGradeBook(@Nullable String bookId) {
    // Returns false for every id, including null.
    return false;
  }

  @Override
  public boolean needShowGradeView(@NotNull String bookId) {
    Object applyOneRefs =
        PatchProxy.applyOneRefs(bookId, this, BookGradeManager.class, "1");
    if (applyOneRefs != PatchProxyResult.class) {
      return ((Boolean) applyOneRefs).booleanValue();
    }
    Intrinsics.p(bookId, "bookId");
    // Without a PatchProxy value, this is false for every book id.
    return false;
  }

  public final int getCurrentReadChapterSize() {
    return currentReadChapterSize;
  }

  public final void setCurrentReadChapterSize(int currentReadChapterSize) {
    BookGradeManager.currentReadChapterSize = currentReadChapterSize;
  }

  static {
    BookGradeManager bookGradeManager;
    bookGradeManager = new BookGradeManager();
    INSTANCE = bookGradeManager;
    currentReadChapterSize = -1;
  }

  private BookGradeManager() {
  }
}
