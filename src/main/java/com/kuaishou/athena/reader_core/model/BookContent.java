/*
 * Models one volume of a book's contents: an optional volume id, a name and its chapters, as Gson
 * reads them under contents in BookDetailResponse.
 */
package com.kuaishou.athena.reader_core.model;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BookContent {

  @SerializedName("volumeId")
  @Nullable
  private Long volumeId;
  @SerializedName("volumeName")
  @NotNull
  private String volumeName;
  @SerializedName("chapters")
  @NotNull
  private List<BookChapter> chapters;

  /**
   * Name and chapters start as an empty string and an empty list, so the NotNull getters hold when
   * the JSON omits those keys. If PatchProxy intercepts, both stay null.
   */
  public BookContent() {
    if (PatchProxy.applyVoid(this, BookContent.class, "1")) {
      return;
    }
    volumeName = "";
    chapters = new ArrayList<>();
  }

  @Nullable
  public final Long getVolumeId() {
    return volumeId;
  }

  @NotNull
  public final String getVolumeName() {
    return volumeName;
  }

  @NotNull
  public final List<BookChapter> getChapters() {
    return chapters;
  }

  public final void setVolumeId(@Nullable Long volumeId) {
    this.volumeId = volumeId;
  }

  public final void setVolumeName(@NotNull String volumeName) {
    if (PatchProxy.applyVoidOneRefs(volumeName, this, BookContent.class, "2")) {
      return;
    }
    // A null argument throws here, which keeps volumeName non-null; setChapters does the same for
    // its list.
    Intrinsics.checkNotNullParameter(volumeName, "<set-?>");
    this.volumeName = volumeName;
  }

  public final void setChapters(@NotNull List<BookChapter> list) {
    if (PatchProxy.applyVoidOneRefs(list, this, BookContent.class, "3")) {
      return;
    }
    Intrinsics.checkNotNullParameter(list, "<set-?>");
    // Stores the caller's list itself, so later changes to that list show through getChapters.
    chapters = list;
  }
}
