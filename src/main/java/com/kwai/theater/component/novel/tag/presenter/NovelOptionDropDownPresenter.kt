/*
 * Keeps a compact option bar above the tag book list, showing it only after the list has scrolled
 * past the header. The RecyclerView scroll listener adds up vertical offsets and compares the sum
 * to a header height that arrives through a subject in the shared NovelTagContext. Other subjects
 * from that context set the bar's text, reset the scroll sum, or hide the bar. Tapping the bar
 * opens the tag header dialog. onCreate must run before onBind, because onBind subscribes to
 * subjects that onCreate copies out of the context.
 */
package com.kwai.theater.component.novel.tag.presenter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext
import com.kwai.theater.component.novel.home.R
import com.kwai.theater.component.novel.tag.NovelTagContext
import com.kwai.theater.component.novel.tag.dialog.NovelTagHeaderDialog
import com.kwai.theater.component.novel.tag.mvp.NovelTagBasePresenter
import com.kwai.theater.utility.ViewUtils
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

/**
 * The tag context is the only link to the rest of the screen; every subject this presenter reads
 * or writes comes from it.
 */
class NovelOptionDropDownPresenter(mTagContext: NovelTagContext) : NovelTagBasePresenter() {
    private val mTagContext: NovelTagContext = mTagContext
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mOptionLayout: ViewGroup
    private lateinit var mOptionTv: TextView
    /**
     * Stays 0 until the header height subject emits, and while it is 0 the scroll listener never
     * changes the bar's visibility.
     */
    var mHeaderHeight = 0
    /**
     * Running sum of every dy since the last reset, so it follows scroll position only while no
     * scroll is missed; a reset to 0 also happens on scroll-to-top and on close events.
     */
    var mTotalDy = 0
    /**
     * These four are lateinit, so touching them before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mHeaderHeightSubject: PublishSubject<Int>
    lateinit var mShowOptionSubject: PublishSubject<String>
    lateinit var mScrollTopSubject: PublishSubject<Boolean>
    lateinit var mCloseOptionLayoutSubject: PublishSubject<Int>

    override fun onCreate() {
        // When PatchProxy reports the call as handled, the method returns and none of the setup
        // below runs.
        if (PatchProxy.applyVoid(this, NovelOptionDropDownPresenter::class.java, "9")) {
            return
        }
        super.onCreate()
        // All three views must exist in rootView; findViewById returns null otherwise, and
        // assigning that to these non-null fields fails.
        mOptionLayout = rootView.findViewById(R.id.option_result_layout)
        mOptionTv = rootView.findViewById(R.id.option_text)
        mRecyclerView = rootView.findViewById(R.id.novel_tag_book_recycler_view)
        mHeaderHeightSubject = mTagContext.headerHeightSubject
        mShowOptionSubject = mTagContext.showOptionSubject
        mScrollTopSubject = mTagContext.scrollTopSubject
        mCloseOptionLayoutSubject = mTagContext.closeOptionLayoutSubject
        // The listener is a property initializer, so it already exists when onCreate runs even
        // though it is declared further down.
        mRecyclerView.addOnScrollListener(onScrollListener)
        mOptionLayout.setOnClickListener(View.OnClickListener { v ->
            if (PatchProxy.applyVoidTwoRefsWithListener(this, v, null, NovelOptionDropDownPresenter::class.java, "12")) {
                return@OnClickListener
            }
            // Rapid repeat taps are dropped. The exit hook still runs so the patch bookkeeping
            // stays balanced.
            if (ViewUtils.isFastClick()) {
                PatchProxy.onMethodExit(NovelOptionDropDownPresenter::class.java, "12")
                return@OnClickListener
            }
            // With no attached activity the tap does nothing.
            val hostActivity: Activity? = activity
            if (hostActivity != null) {
                val headerDialog = NovelTagHeaderDialog(hostActivity)
                headerDialog.setTagContext(mTagContext)
                // The caller context must be a RecyclerViewCallerContext; any other type makes
                // this cast throw ClassCastException.
                val cache =
                    (mCallerContext as RecyclerViewCallerContext<*, *>).mFragment
                // The dialog uses the fragment's child fragment manager, so its lifetime is tied
                // to that fragment.
                headerDialog.show(cache.childFragmentManager, "")
            }
            PatchProxy.onMethodExit(NovelOptionDropDownPresenter::class.java, "12")
        })
    }

    private var onScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (PatchProxy.applyVoidObjectIntInt(javaClass, "1", this, recyclerView, dx, dy)) {
                    return
                }
                super.onScrolled(recyclerView, dx, dy)
                // Summing before the zero-height check keeps the total current even before the
                // header height is known.
                mTotalDy += dy
                if (mHeaderHeight == 0) {
                    return
                }
                // The option bar shows once the header has scrolled out of view
                if (mTotalDy >= mHeaderHeight) {
                    // Example: with a header of 300, scrolls of 120 and 200 give 320, so the bar
                    // shows; a scroll of -50 then gives 270, so it hides.
                    mOptionLayout.visibility = View.VISIBLE
                } else {
                    mOptionLayout.visibility = View.GONE
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (PatchProxy.applyVoidObjectInt(javaClass, "2", this, recyclerView, newState)) {
                    return
                }
                super.onScrollStateChanged(recyclerView, newState)
                // When the user starts dragging, the value 1 goes out on dialogCloseSubject so
                // listeners on that subject can close an open dialog.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mTagContext.dialogCloseSubject.onNext(1)
                }
            }
        }

    override fun onBind() {
        if (PatchProxy.applyVoid(this, NovelOptionDropDownPresenter::class.java, "10")) {
            return
        }
        super.onBind()
        // onBind subscribes to the subjects copied in onCreate. addToAutoDisposes holds each
        // subscription so it can be disposed with the presenter.
        val onHeaderHeight: (Int) -> Unit = { height -> mHeaderHeight = height }
        // The empty error handlers swallow errors from the subject, so an error does not reach
        // RxJava's missing-handler path.
        val onHeaderHeightError: (Throwable?) -> Unit = {}
        addToAutoDisposes(
            mHeaderHeightSubject.subscribe(
                Consumer<Int> { o -> if (PatchProxy.applyVoidTwoRefsWithListener(onHeaderHeight, o, null, NovelOptionDropDownPresenter::class.java, "13")) {
                } else {
                    onHeaderHeight(o)
                    PatchProxy.onMethodExit(NovelOptionDropDownPresenter::class.java, "13")
                }
                },
                Consumer<Throwable?> { o -> if (PatchProxy.applyVoidTwoRefsWithListener(onHeaderHeightError, o, null, NovelOptionDropDownPresenter::class.java, "14")) {
                } else {
                    onHeaderHeightError(o)
                    PatchProxy.onMethodExit(NovelOptionDropDownPresenter::class.java, "14")
                }
                }
            )
        )
        // A null emission sets empty text on the bar.
        val onShowOption: (String?) -> Unit = { s -> mOptionTv.text = s }
        val onShowOptionError: (Throwable?) -> Unit = {}
        addToAutoDisposes(
            mShowOptionSubject.subscribe(
                Consumer<String?> { s -> if (PatchProxy.applyVoidTwoRefsWithListener(onShowOption, s, null, NovelOptionDropDownPresenter::class.java, "15")) {
                } else {
                    onShowOption(s)
                    PatchProxy.onMethodExit(NovelOptionDropDownPresenter::class.java, "15")
                }
                },
                Consumer<Throwable?> { o -> if (PatchProxy.applyVoidTwoRefsWithListener(onShowOptionError, o, null, NovelOptionDropDownPresenter::class.java, "16")) {
                } else {
                    onShowOptionError(o)
                    PatchProxy.onMethodExit(NovelOptionDropDownPresenter::class.java, "16")
                }
                }
            )
        )
        // Only true resets the sum, since the list is back at offset 0; false leaves the running
        // total as it is.
        val onScrollTop: (Boolean) -> Unit = { scrollTop ->
            if (scrollTop) {
                mTotalDy = 0
            }
        }
        val onScrollTopError: (Throwable?) -> Unit = {}
        addToAutoDisposes(
            mScrollTopSubject.subscribe(
                Consumer<Boolean> { scrollTop -> if (PatchProxy.applyVoidTwoRefsWithListener(onScrollTop, scrollTop, null, NovelOptionDropDownPresenter::class.java, "17")) {
                } else {
                    onScrollTop(scrollTop)
                    PatchProxy.onMethodExit(NovelOptionDropDownPresenter::class.java, "17")
                }
                },
                Consumer<Throwable?> { o -> if (PatchProxy.applyVoidTwoRefsWithListener(onScrollTopError, o, null, NovelOptionDropDownPresenter::class.java, "18")) {
                } else {
                    onScrollTopError(o)
                    PatchProxy.onMethodExit(NovelOptionDropDownPresenter::class.java, "18")
                }
                }
            )
        )
        // Hides the bar and restarts the sum whatever value is emitted. The next scroll must carry
        // the total past the header height again before the bar reappears.
        val onCloseOptionLayout: (Int?) -> Unit = {
            mOptionLayout.visibility = View.GONE
            mTotalDy = 0
        }
        addToAutoDisposes(
            mCloseOptionLayoutSubject.subscribe(
                Consumer<Int?> { o -> if (PatchProxy.applyVoidTwoRefsWithListener(onCloseOptionLayout, o, null, NovelOptionDropDownPresenter::class.java, "19")) {
                } else {
                    onCloseOptionLayout(o)
                    PatchProxy.onMethodExit(NovelOptionDropDownPresenter::class.java, "19")
                }
                }
            )
        )
    }

    override fun onDestroy() {
        if (PatchProxy.applyVoid(this, NovelOptionDropDownPresenter::class.java, "11")) {
            return
        }
        super.onDestroy()
        // mRecyclerView is set in onCreate, so this relies on onCreate having run; removing the
        // listener stops further scroll callbacks from updating this presenter's views.
        mRecyclerView.removeOnScrollListener(onScrollListener)
    }
}
