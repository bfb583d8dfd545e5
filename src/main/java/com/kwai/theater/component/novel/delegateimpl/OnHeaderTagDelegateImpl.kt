/*
 * Sets up a RecyclerView that shows a book's tags as a vertical grid with three columns. Tapping a
 * tag opens the tag screen for that tag, filtered by the book's category type. The layout manager
 * and the spacing decoration are attached before the adapter is set. The decoration works out each
 * cell's column and row from its adapter position, and it reads the adapter's item count on every
 * call.
 */
package com.kwai.theater.component.novel.delegateimpl

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BookTag
import com.kuaishou.novel.read.business.delegate.OnHeaderTagDelegate
import com.kuaishou.novel.read.utils.CommonUtil
import com.kwai.theater.component.novel.read.tag.ReaderHeaderTagListAdapter
import com.kwai.theater.component.novel.tag.NovelTagActivityImpl

class OnHeaderTagDelegateImpl : OnHeaderTagDelegate {
    companion object {
        private const val SPAN_COUNT = 3
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initTagListView(
        recyclerView: RecyclerView,
        book: Book,
        list: MutableList<BookTag>
    ) {
        // The click callback gets an adapter position and looks it up in the same list handed to
        // the adapter, so that list must keep matching what the adapter shows.
        val adapter = ReaderHeaderTagListAdapter(recyclerView, list) { position: Int ->
            val bookTag = list[position]
            onTagItemClick(recyclerView.context, book, bookTag)
        }
        recyclerView.layoutManager =
            GridLayoutManager(recyclerView.context, SPAN_COUNT, GridLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val index = parent.getChildAdapterPosition(view)
                val contentPadding = CommonUtil.INSTANCE.dip2px(10f)
                // Horizontal offsets are split so every column gets the same total inset. For
                // example, if dip2px(10f) gives 30 px, the gutter is 20. Column 0 then gets 20 on
                // the right, column 1 gets 10 on each side and column 2 gets 20 on the left.
                val gutter = contentPadding * 2 / 3
                // The column comes from the position modulo the span count; position 7 falls in
                // column 1.
                when (index % SPAN_COUNT) {
                    0 -> {
                        outRect.right = gutter
                    }
                    1 -> {
                        outRect.left = contentPadding - gutter
                        outRect.right = outRect.left
                    }
                    2 -> {
                        outRect.left = gutter
                    }
                }

                val realItemCount = parent.adapter?.itemCount!!
                // Row count is a ceiling division: 7 items give 7/3 = 2 full rows plus 1 partial
                // row, so 3 rows.
                val totalRowCount = realItemCount / SPAN_COUNT + if (realItemCount % SPAN_COUNT > 0) 1 else 0
                // Despite its name, this is the row of the current cell; position 7 is in row 2.
                val bottomIndex = index / SPAN_COUNT
                // The first row gets a 12dp top margin and every later row gets 10dp.
                if (bottomIndex == 0) {
                    outRect.top = CommonUtil.INSTANCE.dip2px(12f)
                } else {
                    outRect.top = CommonUtil.INSTANCE.dip2px(10f)
                }

                // 只有最后一行底部留出额外间距
                if (bottomIndex >= totalRowCount - 1) {
                    // With 7 items, only row 2 gets the 58dp bottom margin, which leaves room
                    // under the grid.
                    outRect.bottom = CommonUtil.INSTANCE.dip2px(58f)
                } else {
                    outRect.bottom = 0
                }
            }
        })
        recyclerView.adapter = adapter

    }

    /**
     * Opens the tag screen with the tag's id and name and the owning book's categoryType.
     */
    override fun onTagItemClick(context: Context, book: Book, bookTag: BookTag) {
        NovelTagActivityImpl.launch(context, bookTag.id, bookTag.name, book.categoryType)
    }


}
