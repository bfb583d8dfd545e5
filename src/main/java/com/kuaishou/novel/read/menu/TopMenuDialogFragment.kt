/*
 * Shows the reader's top menu bar with a back button, a shelf toggle and a download button for the
 * current book. The bar slides in from above when its view is created and slides out before the
 * fragment is removed. readView, book and bookContents are read as soon as the view exists: with
 * no book the shelf button shows the add state and the download button is gone. Download state
 * comes from the book cache delegate, both as a direct query and through downloadListener, which
 * is registered in onViewCreated and unregistered in onDestroyView. Chapter changes from the
 * shared menu view model also refresh that state.
 */
package com.kuaishou.novel.read.menu

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.TextView
import androidx.lifecycle.Observer
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BookContent
import com.kuaishou.novel.read.R
import com.kuaishou.novel.read.cache.BookDownloadListener
import com.kuaishou.novel.read.delegate.BookCacheDelegate
import com.kuaishou.novel.read.log.ReaderLogHelper
import com.kuaishou.novel.read.ui.ReadView
import com.kuaishou.novel.read.utils.curChapter
import com.kuaishou.novel.read.utils.gone
import com.kuaishou.novel.read.utils.visible
import com.kuaishou.novel.reader_core.delegate.OnReadMenuDelegate
import com.kwai.theater.component.base.utils.DuplicatedClickListener
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity
import com.kwai.theater.framework.skin.res.SkinCompatResources

/**
 * Menu fragment whose shelf and download buttons are rebuilt from the current state each time that
 * state changes, and each rebuild swaps in the matching click action.
 */
class TopMenuDialogFragment(
    fragmentActivity: BaseKSFragmentActivity,
) : BaseMenuFragment(fragmentActivity) {

    var readView: ReadView? = null

    var book: Book? = null

    var bookContents: List<BookContent>? = null

    /**
     * Set by the first hide call and never cleared, so later hide calls do nothing.
     */
    private var isHiding = false

    /**
     * Kept so hide can animate the same root view that onViewCreated slid in.
     */
    var mRootView: View? = null

    var shelfTv: TextView? = null

    var downloadTv: TextView? = null

    override fun getLayoutResId(): Int {
        return R.layout.top_menu_dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRootView = view
        // Swallow clicks on the menu background
        view.setOnClickListener { }

        shelfTv = view.findViewById(R.id.tv_add_shelf)
        // The shelf view is stored before updateDownloadView runs, because a completed download
        // later switches that view to the in-shelf state.
        updateShelfView(shelfTv!!)

        downloadTv = view.findViewById(R.id.tv_download)
        // Only this first call passes true, so only here is the listener registered and the click
        // action attached.
        updateDownloadView(downloadTv!!, true)

        view.findViewById<View>(R.id.iv_back).setOnClickListener {
            activity?.apply {
                if (!isFinishing) {
                    finish()
                }
            }
        }

        // The bar stays invisible until after layout, so height is measured when the slide starts.
        // For example, with a height of 120 px it starts at -120 and moves to 0 over 300 ms.
        mRootView?.visibility = View.INVISIBLE
        mRootView?.post {
            mRootView?.apply {
                visibility = View.VISIBLE

                translationY = -height.toFloat()

                val animator = animate().translationY(0f).setDuration(300)
                // PathInterpolator needs API 21; older devices use the animator's default curve.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    animator.interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                }
                animator.start()
            }
        }

        // The refresh passes no register flag, so it only updates the label, icon and visibility
        // for the new chapter's status. It does not add the listener again or replace the click
        // action. It stops with the view lifecycle owner.
        menuSettingViewModel.chapterChangedLiveData.observe(
            fragment.viewLifecycleOwner, Observer {
                downloadTv?.apply {
                    updateDownloadView(this)
                }
            })
    }

    /**
     * Reports the click with the current page type, and the book info as both page and element
     * params.
     */
    private fun logDownloadClick(book: Book?) {
        ClickMetaData.obtain()
            .setPageName(ReaderLogHelper.getPageName(readView?.curTextPage?.pageType))
            .setPageParams(ConanLogExpParam.obtain().setBookInfo(book).build())
            .setElementName("NOVEL_DOWNLOAD_BUTTON")
            .setElementParams(ConanLogExpParam.obtain().setBookInfo(book).build())
            .apply {
                ConanLogReporter.logClickEvent(this)
            }
    }

    /**
     * If animated and the root view exists, the bar slides up by its own height and is then
     * removed. A null root falls through the elvis and is removed at once.
     */
    override fun hide(animated: Boolean, activity: BaseKSFragmentActivity) {
        if (isHiding) {
            return
        }

        isHiding = true

        if (animated) {
            mRootView?.apply root@{
                animate().apply {
                    // The label is needed because inside animate().apply, this is the animator,
                    // not the view.
                    translationY(-this@root.height.toFloat())
                    duration = 300
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                    }
                    setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            // Removal is tried on both end and cancel. An animation cut short
                            // still takes the fragment out unless it is already leaving.
                            removeFragment(activity)
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            super.onAnimationCancel(animation)
                            removeFragment(activity)
                        }
                    })
                    start()
                }
            } ?: removeFragment(activity)
        } else {
            removeFragment(activity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a slide that is still running when the fragment is destroyed.
        mRootView?.animate()?.cancel()
    }

    private fun removeFragment(activity: BaseKSFragmentActivity) {
        // Removal goes ahead only while the fragment is added, not already removing and not
        // detached. commitAllowingStateLoss lets it run even after the activity's state is saved.
        if (isAdded && !isRemoving && !isDetached) {
            activity.supportFragmentManager?.apply {
                beginTransaction().remove(this@TopMenuDialogFragment).commitAllowingStateLoss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        readView = null

        // The same listener instance that updateDownloadView registered is unregistered here.
        ReaderConfig.getDelegate(BookCacheDelegate::class.java)?.unregisterBookDownloadListener(
            downloadListener
        )
    }

    internal fun setHasInShelf(view: TextView) {
        val icon =
            SkinCompatResources.getDrawable(view.context, R.drawable.icon_has_in_shelf_novel)
        // setCompoundDrawables draws nothing without bounds, so they are set from the drawable's
        // minimum size.
        icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
        view.setCompoundDrawables(icon, null, null, null)
        view.text = "已加收藏"
        view.setTextColor(
            SkinCompatResources.getColor(
                view.context,
                R.color.top_menu_disable_text_color
            )
        )

        // Tapping the in-shelf button asks the delegate to remove the book. The chapter index sent
        // is 1-based: a current chapter index of 4 is logged as 5, and no view or chapter gives 0.
        // The missing chapter id also falls back to 0.
        view.setOnClickListener {
            book?.let {
                val cancelCollectLogParam =
                    ConanLogExpParam.obtain().setBookInfo(book).setChapterIndex(
                        readView?.let { it ->
                            it.curChapter()
                        }?.index?.plus(1) ?: 0
                    ).setChapterId(
                        readView?.let {
                            it.curChapter()
                        }?.chapterId
                            ?: 0
                    ).setButtonResult("CANCEL_COLLECT").build()
                // The two closure objects get this fragment, the log params and, for the first,
                // the button view. If no menu delegate is registered nothing is removed, but the
                // click below is still logged.
                ReaderConfig.getDelegate(OnReadMenuDelegate::class.java)?.onRemoveShelf(
                    it,
                    true,
                    TopMenuDialogFragmentSetHasInShelfClosure1x1x1(this, view, cancelCollectLogParam),
                    TopMenuDialogFragmentSetHasInShelfClosure1x1x2(this, cancelCollectLogParam)
                )
                ReaderLogHelper.logCollectClick(
                    book,
                    readView?.curTextPage?.pageType,
                    ConanLogExpParam.obtain().setBookInfo(this.book).setChapterIndex(
                        readView?.let { it ->
                            it.curChapter()
                        }?.index?.plus(1) ?: 0
                    ).setChapterId(
                        readView?.let {
                            it.curChapter()
                        }?.chapterId
                            ?: 0
                    ).setButtonType("CANCEL_COLLECT").build()
                )
            }
        }
    }

    /**
     * Mirrors setHasInShelf. Its click action asks the delegate to add the book to the shelf, with
     * COLLECT params built the same way.
     */
    internal fun setHasNotInShelf(view: TextView) {
        val icon =
            SkinCompatResources.getDrawable(
                context,
                R.drawable.icon_add_shelf_novel
            )
        icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
        view.setCompoundDrawables(icon, null, null, null)
        view.text = "加入收藏"
        view.setTextColor(
            SkinCompatResources.getColor(
                context,
                R.color.top_menu_text_color
            )
        )

        view.setOnClickListener {
            book?.let {
                val collectLogParam = ConanLogExpParam.obtain().setBookInfo(book)
                    .setButtonResult("COLLECT").setChapterIndex(
                        readView?.let { it ->
                            it.curChapter()
                        }?.index?.plus(1) ?: 0
                    ).setChapterId(
                        readView?.let {
                            it.curChapter()
                        }?.chapterId
                            ?: 0
                    ).build()
                ReaderConfig.getDelegate(OnReadMenuDelegate::class.java)?.onAddShelf(
                    it,
                    true,
                    TopMenuDialogFragmentSetHasNotInShelfClosure1x1x1(this, view, collectLogParam),
                    TopMenuDialogFragmentSetHasNotInShelfClosure1x1x2(this, collectLogParam)
                )
                ReaderLogHelper.logCollectClick(
                    book,
                    readView?.curTextPage?.pageType,
                    ConanLogExpParam.obtain().setBookInfo(this.book).setChapterIndex(
                        readView?.let { it ->
                            it.curChapter()
                        }?.index?.plus(1) ?: 0
                    ).setChapterId(
                        readView?.let {
                            it.curChapter()
                        }?.chapterId
                            ?: 0
                    ).setButtonType("COLLECT").build()
                )
            }
        }
    }

    /**
     * Each callback ignores events for any other book id, and each one rebuilds the download
     * button from the new status.
     */
    private val downloadListener = object : BookDownloadListener {
        override fun onStart(bookId: Long) {
            if (book?.bookId() == bookId) {
                downloadTv?.apply {
                    updateDownloadState(this, 1)
                }
            }
        }

        override fun onProgress(bookId: Long, progress: Double) {
            if (book?.bookId() == bookId) {
                downloadTv?.apply {
                    updateDownloadState(this, 1, progress)
                }
            }
        }

        override fun onCompleted(bookId: Long) {
            if (book?.bookId() == bookId) {
                downloadTv?.apply {
                    // A finished download also switches the shelf button to its in-shelf state.
                    updateDownloadState(this, 2)
                }
                shelfTv?.apply {
                    setHasInShelf(this)
                }
            }
        }

        override fun onError(bookId: Long) {
            if (book?.bookId() == bookId) {
                downloadTv?.apply {
                    updateDownloadState(this, 0)
                }
            }
        }

        override fun onCanceled(bookId: Long) {
            if (book?.bookId() == bookId) {
                downloadTv?.apply {
                    updateDownloadState(this, 0)
                }
            }
        }
    }

    // status: 0 = not downloaded, 1 = downloading, 2 = downloaded
    private fun updateDownloadState(view: TextView, status: Int, progress: Double = 0.0) {
        // Status 2 gets the downloaded icon and the dimmed colour; every other status gets the
        // normal icon and colour.
        val icon =
            SkinCompatResources.getDrawable(
                context,
                if (status == 2) R.drawable.ic_top_menu_downloaded else R.drawable.ic_top_menu_download
            )
        icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
        view.setCompoundDrawables(icon, null, null, null)

        view.text = when (status) {
            1 -> {
                // Progress is a fraction that is truncated for display, so 0.374 shows 37%.
                // Progress at or above 1 while still downloading shows the unpacking label
                // instead.
                if (progress >= 1) {
                    "解压中"
                } else {
                    "下载(${(progress * 100).toInt()}%)"
                }
            }
            2 -> {
                "已下载"
            }
            else -> {
                "下载"
            }
        }

        view.setTextColor(
            SkinCompatResources.getColor(
                context,
                if (status == 2) R.color.top_menu_disable_text_color else R.color.top_menu_text_color
            )
        )

        // The button only accepts clicks when not downloaded, so taps during or after a download
        // do nothing. A status outside 0 to 2 shows the plain label but stays disabled.
        view.isEnabled = status == 0
    }

    private fun updateShelfView(view: TextView) {
        // A null book or a null shelf flag both show the add state.
        if (book?.inBookshelf == true) {
            setHasInShelf(view)
        } else {
            setHasNotInShelf(view)
        }
    }

    private fun updateDownloadView(view: TextView, registerListener: Boolean = false) {
        // The button is shown only for a known non-local book; a null book also hides it.
        if (book?.isLocal() == false) {
            view.visible()
        } else {
            view.gone()
            return
        }

        val bookId = book?.bookId() ?: return
        // The status is asked for the current chapter's id, and defaults to 0 (not downloaded)
        // when no cache delegate is registered. The progress likewise defaults to 0.0.
        val status = ReaderConfig.getDelegate(BookCacheDelegate::class.java)
            ?.getBookDownloadStatus(bookId, readView?.curChapter()?.chapterId) ?: 0
        updateDownloadState(
            view,
            status,
            ReaderConfig.getDelegate(BookCacheDelegate::class.java)?.getDownloadProgress(bookId) ?: 0.0
        )

        if (!registerListener) {
            return
        }

        // An already-downloaded book gets no listener, since no further progress is expected.
        if (status != 2) {
            ReaderConfig.getDelegate(BookCacheDelegate::class.java)
                ?.registerBookDownloadListener(downloadListener)
        }
        // The click is dropped unless the book, a nonzero id, a live activity and the chapter list
        // are all present. Only then does the delegate open its download dialog and the click get
        // logged.
        view.setOnClickListener(DuplicatedClickListener { _ ->
            val pageName = ReaderLogHelper.getPageName(readView?.curTextPage?.pageType)
            if (book == null) {
                return@DuplicatedClickListener
            }
            if (bookId == 0L) {
                return@DuplicatedClickListener
            }
            if (activity == null || (activity?.isFinishing == true)) {
                return@DuplicatedClickListener
            }
            if (bookContents == null) {
                return@DuplicatedClickListener
            }
            val bookLogExp =
                ConanLogExpParam.obtain().setBookInfo(book).build()
            ReaderConfig.getDelegate(BookCacheDelegate::class.java)?.showDownloadDialog(
                fragmentActivity, bookId, book!!, bookContents!!, pageName, bookLogExp
            )
            logDownloadClick(book)
        })
    }

    /**
     * Rebuilds both buttons so their drawables and colours are read again from the current skin.
     * The shelf view is found by id from the stored root view.
     */
    fun applySkin() {
        mRootView?.findViewById<TextView>(R.id.tv_add_shelf)?.apply {
            updateShelfView(this)
        }
        downloadTv?.apply {
            updateDownloadView(this)
        }
    }
}
