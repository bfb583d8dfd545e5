/*
 * Holds one chapter's body together with its chapter id, a reading timer duration and a single
 * page limit. BookDetailResponse reads a list of these under chapterDetails. Every field is a
 * nullable boxed value, so a key missing from the JSON stays null rather than 0. Callers must
 * check for null before unboxing.
 */
package com.kuaishou.athena.reader_core.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BookChapterContent implements Serializable {
  private static final long serialVersionUID = -5255168736944025225L;
  @SerializedName("chapterId")
  @Nullable
  private Long chapterId;
  @SerializedName("content")
  @Nullable
  private String content;
  @SerializedName("readTimerDuration")
  @Nullable
  private Long readTimerDuration;
  @SerializedName("singlePageLimit")
  @Nullable
  private Long singlePageLimit;

  @Nullable
  public final Long getChapterId() {
    return this.chapterId;
  }

  @Nullable
  public final String getContent() {
    return this.content;
  }

  @Nullable
  public final Long getReadTimerDuration() {
    return this.readTimerDuration;
  }

  @Nullable
  public final Long getSinglePageLimit() {
    return this.singlePageLimit;
  }

  public final void setChapterId(@Nullable Long chapterId) {
    this.chapterId = chapterId;
  }

  public final void setContent(@Nullable String content) {
    this.content = content;
  }

  public final void setReadTimerDuration(@Nullable Long readTimerDuration) {
    this.readTimerDuration = readTimerDuration;
  }

  public final void setSinglePageLimit(@Nullable Long singlePageLimit) {
    this.singlePageLimit = singlePageLimit;
  }

  @NotNull
  public static final Companion Companion = new Companion(null);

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
