/*
 * Wraps a book detail reply: the Book, its volumes with their chapters, the read progress, chapter
 * bodies and an optional PopInfo. Both lists start empty and their setters reject null, so their
 * getters return a list whenever the constructor ran fully. book, readProgress and taskInfo have
 * no default and may be null.
 */
package com.kuaishou.athena.reader_core.model;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BookDetailResponse implements Serializable {
  private static final long serialVersionUID = -1477847055585115789L;

  @SerializedName("bookInfo")
  @Nullable
  private Book book;
  @SerializedName("contents")
  @NotNull
  private List<BookContent> contents;
  @SerializedName("readProgress")
  @Nullable
  private BookReadProgress readProgress;
  @SerializedName("chapterDetails")
  @NotNull
  private List<BookChapterContent> chapterContents;

  @NotNull
  public static final Companion Companion = new Companion(null);

  /**
   * Read from the key taskInfo, the same key Book uses for its BookTaskInfo, but typed as PopInfo
   * here.
   */
  @Nullable
  @SerializedName("taskInfo")
  private PopInfo taskInfo;

  /**
   * Builds empty lists so a reply without contents or chapterDetails still yields non-null lists.
   * If PatchProxy intercepts, both stay null.
   */
  public BookDetailResponse() {
    if (PatchProxy.applyVoid(this, BookDetailResponse.class, "1")) {
      return;
    }
    contents = new ArrayList<>();
    chapterContents = new ArrayList<>();
  }

  @Nullable
  public final PopInfo getTaskInfo() {
    return taskInfo;
  }

  public final void setTaskInfo(@Nullable PopInfo taskInfo) {
    this.taskInfo = taskInfo;
  }

  @Nullable
  public final Book getBook() {
    return this.book;
  }

  @NotNull
  public final List<BookContent> getContents() {
    return this.contents;
  }

  @Nullable
  public final BookReadProgress getReadProgress() {
    return this.readProgress;
  }

  @NotNull
  public final List<BookChapterContent> getChapterContents() {
    return this.chapterContents;
  }

  public final void setBook(@Nullable Book book) {
    this.book = book;
  }

  public final void setContents(@NotNull List<BookContent> list) {
    if (PatchProxy.applyVoidOneRefs(list, this, BookDetailResponse.class, "2")) {
      return;
    }
    Intrinsics.checkNotNullParameter(list, "<set-?>");
    // Keeps the caller's list itself rather than a copy; setChapterContents does the same.
    this.contents = list;
  }

  public final void setReadProgress(@Nullable BookReadProgress bookReadProgress) {
    this.readProgress = bookReadProgress;
  }

  public final void setChapterContents(@NotNull List<BookChapterContent> list) {
    if (PatchProxy.applyVoidOneRefs(list, this, BookDetailResponse.class, "3")) {
      return;
    }
    Intrinsics.checkNotNullParameter(list, "<set-?>");
    this.chapterContents = list;
  }

  /**
   * Has no members. The static Companion field holds the only instance created here.
   */
  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }
  }
}
