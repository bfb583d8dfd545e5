/*
 * Contract for filling a RecyclerView with a book's tags and for reacting when one tag is tapped;
 * every argument is marked non-null.
 */
package com.kuaishou.novel.read.business.delegate;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BookTag;

import java.util.List;

import org.jetbrains.annotations.NotNull;

//书籍标签 接口
public interface OnHeaderTagDelegate {

    void initTagListView(@NotNull RecyclerView rv, @NotNull Book book, @NotNull List<BookTag> tags);

    void onTagItemClick(@NotNull Context context, @NotNull Book book, @NotNull BookTag tag);
}
