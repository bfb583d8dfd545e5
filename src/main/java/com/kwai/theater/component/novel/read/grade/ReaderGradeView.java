/*
 * Grade view backed by a bare LinearLayout made from the given context. It holds the book id but
 * has no children and no styling.
 */
package com.kwai.theater.component.novel.read.grade;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kuaishou.novel.read.ui.entities.IGradeView;

import runtime.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReaderGradeView implements IGradeView {
  @NotNull private final Context context;
  @NotNull private final LinearLayout gradeView;
  @Nullable private final String bookId;

  @Override
  public void upStyle() {
  }

  @Override
  @NotNull
  public View getView() {
    return this.gradeView;
  }

  public ReaderGradeView(@NotNull Context context, @NotNull ViewGroup parent,
      @Nullable String bookId) {
    Intrinsics.p(context, "context");
    Intrinsics.p(parent, "parent");
    this.context = context;
    this.bookId = bookId;
    // The layout is not added to parent here, and getView hands back this same instance on every
    // call.
    this.gradeView = new LinearLayout(context);
  }
}
