/*
 * Declares how the reader decides whether a book shows a grade view, builds that view inside a
 * parent ViewGroup, and sizes it from a given width.
 */
package com.kuaishou.novel.read.delegate;

import android.content.Context;
import android.util.Size;
import android.view.ViewGroup;

import com.kuaishou.novel.read.ui.entities.IGradeView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BookGradeDelegate {

    boolean needShowGradeView(@NotNull String fictionId);

    @NotNull
    IGradeView createGradeView(@NotNull Context context, @NotNull ViewGroup parent, @Nullable String source);

    @NotNull
    Size getGradeViewSize(int gradeViewWidth);

}
