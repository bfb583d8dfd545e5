/*
 * Shows the end-of-book page (page type 4) in the reader. When setContent gets a page of that
 * type, it inflates a layout with the serial status, a shelf button, a go-to-store button and a
 * related-books list, then attaches it. setContent always calls reset first. reset unregisters
 * from EventBus, detaches the list listener and removes all children, and showFooter registers
 * again. While registered, bookshelf-add events relabel the shelf button, and footer data events
 * rebuild the related list from FooterDataHelper's shared fields.
 */
package com.kuaishou.novel.read.ui

import androidx.core.view.ViewCompat
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BookshelfAddEvent
import com.kuaishou.novel.read.R
import com.kuaishou.novel.read.business.IReaderContainer
import com.kuaishou.novel.read.business.footer.FooterDataEvent
import com.kuaishou.novel.read.business.footer.FooterDataHelper
import com.kuaishou.novel.read.business.footer.FooterRelatedAdapter
import com.kuaishou.novel.read.data.SkinType
import com.kuaishou.novel.read.log.ReaderLogHelper
import com.kuaishou.novel.read.ui.entities.ITextPage
import com.kuaishou.novel.read.ui.entities.TextPage
import com.kuaishou.novel.read.utils.CommonUtil
import com.kuaishou.novel.read.utils.getActivity
import com.kuaishou.novel.read.widget.InnerRecyclerView
import com.kuaishou.novel.reader_core.delegate.OnReadMenuDelegate
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//尾页
class FooterView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs), IPageContentView {

    /**
     * Host page view; its isInLandModeView flag decides vertical mode, which controls
     * scroll-conflict handling and whether reset clears isMainView.
     */
    var pageView: PageView? = null
    private var book: Book? = null
    private var footerViewGroup: View? = null
    /**
     * Holds the last page passed to setContent, even when that page is not a footer page.
     */
    var textPage: ITextPage = TextPage()
        private set
    /**
     * Set by setMainView and handed to FooterRelatedAdapter when the list is built.
     */
    private var isMainView = false
    private var recyclerView: InnerRecyclerView? = null
    /**
     * Kept so that the next rebuild or reset can remove the listener added before, instead of
     * stacking listeners on the list.
     */
    private var stateChangeListener: RecyclerView.OnChildAttachStateChangeListener? = null

    fun isMainView(): Boolean = isMainView

    private fun isInVerticalView(): Boolean {
        // A null pageView counts as not vertical.
        return (pageView != null && !pageView!!.isInLandModeView)
    }

    /**
     * Builds and fills the layout but does not attach it; showFooter adds it to this view
     * afterwards.
     */
    private fun initView(book: Book) {
        // Inflated with no parent, so its size comes from the MATCH_PARENT params given in
        // showFooter.
        val view = inflate(context, R.layout.layout_footer_v2, null)

        footerViewGroup = view
        view?.let {
            val tvSerial = ViewCompat.requireViewById<TextView>(it, R.id.tv_serial)
            // serialStatus 0 picks the "continuing" wording; any other value picks the "finished"
            // one. The same test picks the background drawable below.
            tvSerial.text = if (book.serialStatus == 0) "未完待续.." else "作品已完结"

            val tvSerialDesc = ViewCompat.requireViewById<TextView>(it, R.id.tv_serial_desc)
            tvSerialDesc.text = if (book.serialStatus == 0) "作者努力更新中，明天再来看吧" else"去书城继续挑书阅读吧"


            val bgBottomView = ViewCompat.requireViewById<View>(it, R.id.bg_bottom_view)
            bgBottomView?.apply {
                // Rounded rectangle over the view's current bounds with a 4dp radius, recomputed
                // on each outline query so it follows size changes.
                outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        //四个参数，上下左右margin距离，第五个则为圆角半径
                        outline.setRoundRect(
                            0,
                            0,
                            view.width,
                            view.height,
                            CommonUtil.INSTANCE.dip2px(4f).toFloat()
                        )
                    }
                }
                // Without this the outline only shapes shadows; enabling it actually clips the
                // content to the rounded corners.
                clipToOutline = true
            }

            val tvAddShelf = ViewCompat.requireViewById<TextView>(it, R.id.tv_add_shelf)
            // The branch reads book.inBookshelf at click time, not when the listener was set.
            tvAddShelf?.let { tv ->
                tv.setOnClickListener {
                    // Already on the shelf: open the shelf through the delegate, then close the
                    // reader. forceFinish is used when the activity is an IReaderContainer,
                    // otherwise a plain finish.
                    if (book.inBookshelf) {
                        ReaderConfig.getDelegate(OnReadMenuDelegate::class.java)?.onGotoShelf(view.context)
                        val activity = view.getActivity() as? IReaderContainer
                        if (activity != null) {
                            activity.forceFinish()
                        } else {
                            view.getActivity()?.finish()
                        }
                    } else {
                        // Built once before the request, so the success and failure callbacks log
                        // with the same event parameters.
                        val collectEvent = ConanLogExpParam.obtain()
                            .setBookInfo(book)
                            .setButtonResult("COLLECT")
                            .build()
                        // The first lambda changes the label and logs a true result; the second
                        // logs a false result and leaves the label as it is.
                        ReaderConfig.getDelegate(OnReadMenuDelegate::class.java)?.onAddShelf(
                            book,
                            true,
                            {
                                tv.text = "去收藏"
                                ReaderLogHelper.logCollectResult(
                                    book,
                                    ReaderLogHelper.getPageName(4),
                                    collectEvent,
                                    true
                                )
                            },
                            {
                                ReaderLogHelper.logCollectResult(
                                    book,
                                    ReaderLogHelper.getPageName(4),
                                    collectEvent,
                                    false
                                )
                            }
                        )
                        // The click is logged right after the request is started, whatever its
                        // outcome.
                        ReaderLogHelper.logCollectClick(
                            book,
                            4,
                            ConanLogExpParam.obtain()
                                .setBookInfo(book)
                                .setButtonType("COLLECT")
                                .build()
                        )
                    }
                }
                tv.text = if (book.inBookshelf) "去收藏" else "加入收藏"
            }
            val imageBg = ViewCompat.requireViewById<ImageView>(it, R.id.image_bg_serial)
            // The night skin picks the night variants of the same two drawables.
            if (ReaderSharedPrefUtils.getInstance().skin == SkinType.night.type) {
                imageBg.setImageResource(
                    if (book.serialStatus == 0) R.drawable.night_bg_serial_go_on_novel else R.drawable.night_bg_seriial_end_novel
                )
            } else {
                imageBg.setImageResource(
                    if (book.serialStatus == 0) R.drawable.bg_serial_go_on_novel else R.drawable.bg_seriial_end_novel
                )
            }
            val goToStore = ViewCompat.requireViewById<View>(it, R.id.tv_goto_store)
            goToStore.setOnClickListener {
                ReaderConfig.getDelegate(OnReadMenuDelegate::class.java)?.onGotoStore(view.context)
                // Finishes only when the activity is not already finishing.
                if (view.getActivity()?.isFinishing == false) {
                    view.getActivity()?.finish()
                }
            }
            // Uses whatever FooterDataHelper holds now; onFooterDataEvent repeats this when data
            // arrives later.
            updateRelatedBookViews()
        }
    }

    //显示尾页
    private fun showFooter(book: Book?) {
        // With a null book nothing is shown and no EventBus registration happens, so neither event
        // handler runs.
        if (book == null) return
        initView(book)
        footerViewGroup?.let {
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Changes only the label text; it does not touch the book object.
     */
    private fun updateAddShelfView(inBookshelf: Boolean) {
        footerViewGroup?.let {
            it.findViewById<TextView>(R.id.tv_add_shelf)?.text = if (inBookshelf) "去收藏" else "加入收藏"
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateRelatedBookViews() {
        // No-op when there is no footer layout, for example after reset.
        footerViewGroup?.let { group ->
            ViewCompat.requireViewById<View>(group, R.id.tv_relate).visibility =
                if (FooterDataHelper.bookRelated == null) View.GONE else View.VISIBLE
            val list = ViewCompat.requireViewById<InnerRecyclerView>(group, R.id.recyclerview)
            // Stored so that reset can later detach the listener from this list.
            recyclerView = list
            // Scroll-conflict handling is enabled only in vertical reading mode.
            list.setHandleScrollConflict(isInVerticalView())
            // FooterDataHelper's data is shared. It is shown only when its bookId equals this
            // footer's book id; otherwise the list goes INVISIBLE and keeps its space.
            if (book?.id != FooterDataHelper.bookId) {
                list.visibility = View.INVISIBLE
            } else {
                val bookRelated = FooterDataHelper.bookRelated
                if (bookRelated == null) {
                    list.visibility = View.INVISIBLE
                } else {
                    list.visibility = View.VISIBLE
                    if (!bookRelated.books.isNullOrEmpty()) {
                        // This method runs on every footer data event, so the old listener is
                        // removed before a new one is added.
                        stateChangeListener?.let { old -> list.removeOnChildAttachStateChangeListener(old) }
                        stateChangeListener = object : RecyclerView.OnChildAttachStateChangeListener {
                            override fun onChildViewAttachedToWindow(view: View) {
                            }

                            override fun onChildViewDetachedFromWindow(view: View) {
                            }
                        }.also { listener -> list.addOnChildAttachStateChangeListener(listener) }
                    }
                    // The adapter becomes null when books is null or no activity is found. The
                    // books are copied into a new mutable list.
                    list.adapter = bookRelated.books?.let { books ->
                        group.getActivity()?.let { activity ->
                            FooterRelatedAdapter(books.toMutableList(), activity, isMainView)
                        }
                    }
                    list.layoutManager = LinearLayoutManager(group.context, LinearLayoutManager.VERTICAL, false)
                    list.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBookshelfAddEvent(event: BookshelfAddEvent) {
        // Only entries with bookType 1 count; the label switches when one of them has this
        // footer's book id.
        val added = event.books.filter { it.bookType == 1 }
        if (added.any { it.id == book?.id }) {
            updateAddShelfView(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFooterDataEvent(event: FooterDataEvent) {
        // Rebuilds on every event; the bookId check inside decides whether anything is shown.
        updateRelatedBookViews()
    }

    override fun onDestroy() {
        reset()
    }

    override fun reset() {
        // The main-view flag is cleared only in vertical mode; otherwise the value from
        // setMainView survives reset.
        if (isInVerticalView()) {
            isMainView = false
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        stateChangeListener?.let { listener ->
            recyclerView?.removeOnChildAttachStateChangeListener(listener)
        }
        stateChangeListener = null
        recyclerView = null
        footerViewGroup = null
        // Drops the inflated layout; the next footer page inflates a fresh one.
        removeAllViews()
    }

    /**
     * The order matters. The fields are stored first, then reset clears the previous page's state.
     * Only a page whose type equals pageType() shows the footer; any other page leaves this view
     * empty and unregistered.
     */
    override fun setContent(textPage: ITextPage, book: Book?) {
        this.textPage = textPage
        this.book = book
        reset()
        if (textPage.pageType != pageType()) return
        showFooter(book)
    }

    override fun setMainView(isMainView: Boolean) {
        this.isMainView = isMainView
    }

    /**
     * Taps are never consumed here.
     */
    override fun click(x: Float, y: Float): Boolean = false

    override fun view(): View = this

    /**
     * 4 is also the value this class passes to ReaderLogHelper for page name and click logging.
     */
    override fun pageType() = 4

    /**
     * Intentionally empty; content changes only through setContent and the EventBus handlers.
     */
    override fun refreshView() {

    }
}
