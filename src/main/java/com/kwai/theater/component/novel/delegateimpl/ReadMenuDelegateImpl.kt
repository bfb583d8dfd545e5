/*
 * Connects the reader's menu actions to the app's shelf, login, navigation and download services.
 * Shelf membership is answered from the book's inBookshelf flag when the user is logged in, and
 * from a local shelf lookup otherwise. Adding to the shelf needs a login and sets that flag on
 * success. Removing goes straight to the repository. Outcomes reach the caller through success and
 * fail callbacks, and toasts are shown only when requested.
 */
package com.kwai.theater.component.novel.delegateimpl

import android.content.Context
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.novel.reader_core.delegate.OnReadMenuDelegate
import com.kwai.theater.component.api.HomeComponent
import com.kwai.theater.component.api.login.LoginComponent
import com.kwai.theater.component.novel.read.dao.download.BookDownloadRepository
import com.kwai.theater.component.novel.read.dao.self.ReadShelfRepository
import com.kwai.theater.component.novel.read.dao.self.ShelfRepositoryV2
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.toast.AppToastUtil

class ReadMenuDelegateImpl : OnReadMenuDelegate {

    /**
     * Logged-in users are answered synchronously from book.inBookshelf. Guests get an answer from
     * ReadShelfRepository by book id: its first callback reports true and its second reports
     * false.
     */
    override fun isInBookshelf(book: Book, callback: (Boolean) -> Unit) {
        if (LoginManager.getInstance().isLogin) {
            callback.invoke(book.inBookshelf)
        } else {
            ReadShelfRepository.getBookById(
                book.id,
                {
                    callback.invoke(true)
                }, {
                    callback.invoke(false)
                })
        }
    }


    override fun onRemoveShelf(
        book: Book,
        showToast: Boolean,
        success: () -> Unit,
        fail: () -> Unit
    ) {
        // The Int passed to the delete success callback is ignored. The caller's success or fail
        // callback runs whether or not a toast is shown.
        ShelfRepositoryV2.deleteBook(
            book, { _: Int ->
                if (showToast) {
                    AppToastUtil.showToast(ServiceProvider.getContext(), "成功取消收藏")
                }
                success.invoke()

            },
            {
                if (showToast) {
                    AppToastUtil.showToast(ServiceProvider.getContext(), "取消收藏失败")
                }
                fail.invoke()
            }
        )
    }

    override fun onAddShelf(
        book: Book,
        showToast: Boolean,
        success: () -> Unit,
        fail: () -> Unit
    ) {
        // 未登录则弹出登录框
        if (!LoginManager.getInstance().isLogin) {
            // The method returns after opening the login dialog, so neither success nor fail is
            // called in this case.
            ComponentsManager.get(LoginComponent::class.java).goLoginDialog(
                ActivityContext.getInstance().currentOptimizeActivity,
                false
            )
            return
        }

        ShelfRepositoryV2.addBook(
            book,
            { _, toast ->
                book.inBookshelf = true
                if (showToast) {
                    AppToastUtil.showToast(
                        ServiceProvider.getContext(),
                        toast ?: "成功加入收藏"
                    )
                }
                success.invoke()
            },
            {
                if (showToast) {
                    AppToastUtil.showToast(ServiceProvider.getContext(), "加入收藏失败")
                }
                fail.invoke()
            }
        )
    }

    override fun onGotoStore(context: Context) {
        // 跳推荐阅读
        ComponentsManager.get(HomeComponent::class.java)?.gotoHomeRecFeedNovel()
    }

    override fun onGotoShelf(context: Context) {
        // 跳小说收藏
        ComponentsManager.get(HomeComponent::class.java)?.gotoHomeChaseNovelCollect()

    }

    override fun onAddDownloadBook(book: Book, success: () -> Unit) {
        // Both values passed to the success callback are ignored. The failure lambda is empty, so
        // the caller only ever hears about success.
        BookDownloadRepository.addBook(book,
            { _, _ ->
                success.invoke()
            }
        ) {}
    }
}
