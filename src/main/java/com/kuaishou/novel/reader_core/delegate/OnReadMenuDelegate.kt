package com.kuaishou.novel.reader_core.delegate

import android.content.Context
import com.kuaishou.athena.reader_core.model.Book

/**
 * Menu actions that depend on the host app, such as shelf, store and download.
 */
interface OnReadMenuDelegate {
    fun onGotoShelf(context: Context)


    fun onGotoStore(context: Context)

    /**
     * 判断书籍是否处于收藏状态中
     */
    fun isInBookshelf(book: Book, callback: (Boolean) -> Unit)

    /**
     * 收藏书籍，加入书架
     *
     * @param book 书籍
     * @param showTips 是否显示提示
     */
    fun onAddShelf(
        book: Book,
        showTips: Boolean = true,
        onSuccess: () -> Unit = {},
        onFailure: () -> Unit = {}
    )


    /**
     * 移除收藏
     *
     * @param book 书籍
     * @param showTips 是否显示提示
     */
    fun onRemoveShelf(
        book: Book,
        showTips: Boolean = true,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    )

    /**
     * 将书籍下载到本地
     *
     * @param book 书籍
     * @param downloadCompleted 下载完成回调
     */
    fun onAddDownloadBook(book: Book, downloadCompleted: () -> Unit = {})
}
