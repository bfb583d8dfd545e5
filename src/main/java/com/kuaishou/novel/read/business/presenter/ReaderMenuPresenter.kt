/*
 * Runs the reader's menu layer. It opens the top and bottom menu dialogs, or the auto-read
 * settings dialog while auto-read is running, and hides them all together. A MenuCallback gives
 * those dialogs chapter navigation, progress tips and auto-read control. It drives AutoReadHelper
 * through a host, the scan view and a listener that starts and stops the reading-time logger. The
 * dialog references and the menuMiddleView visibility are shared state: showFirstLevelMenu sets
 * them and dismissAllDialog clears them. onBind wires touch handling and LiveData observers after
 * doBindView has found the views.
 */
package com.kuaishou.novel.read.business.presenter

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.kuaishou.athena.reader_core.core.ReaderClient
import com.kuaishou.athena.reader_core.delegate.OnVoiceBookDelegate
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.novel.read.R
import com.kuaishou.novel.read.business.MenuCallback
import com.kuaishou.novel.read.business.autoread.AutoReadHelper
import com.kuaishou.novel.read.business.autoread.AutoReadHost
import com.kuaishou.novel.read.business.autoread.AutoReadListener
import com.kuaishou.novel.read.business.autoread.AutoReadLogger
import com.kuaishou.novel.read.business.autoread.AutoReadSettingFragment
import com.kuaishou.novel.read.business.autoread.AutoReadSpeedGear
import com.kuaishou.novel.read.business.model.ChapterTipsModel
import com.kuaishou.novel.read.business.utils.getChapter
import com.kuaishou.novel.read.business.utils.getChapterSize
import com.kuaishou.novel.read.delegate.BookCacheDelegate
import com.kuaishou.novel.read.menu.BaseMenuFragment
import com.kuaishou.novel.read.menu.BottomMenuDialogFragment
import com.kuaishou.novel.read.menu.TopMenuDialogFragment
import com.kuaishou.novel.read.utils.CommonUtil
import com.kuaishou.novel.read.utils.curChapter
import com.kuaishou.novel.read.utils.isInAdPage
import com.kuaishou.novel.read.utils.isInFooterPage
import com.velbeno.utility.NetworkUtilsNoLock
import kotlin.math.max
import kotlin.math.min

class ReaderMenuPresenter : ReaderWrapperPresenter() {
    /**
     * Looked up on first access, so rootView must already be bound. Its visibility marks whether
     * the first-level menu is open.
     */
    private val menuMiddleView: View by lazy {
        rootView.findViewById<View>(R.id.menu_middle_view)
    }
    /**
     * Assigned in doBindView; onBind installs a touch listener on it, so doBindView must run
     * first.
     */
    private lateinit var bottomGroup: ConstraintLayout
    /**
     * Created once, on first use, with this presenter, then handed to AutoReadHelper.openAutoRead
     * each time auto-read starts.
     */
    private val autoReadHost: AutoReadHost by lazy {
        ReaderMenuPresenterAutoReadHostClosure2x1(this)
    }
    /**
     * Each dialog reference is non-null only while that dialog is shown. dismissAllDialog hides it
     * and sets it back to null.
     */
    internal var autoReadSettingFragment: AutoReadSettingFragment? = null
    internal var settingFragment: BaseMenuFragment? = null
    internal var topSettingFragment: TopMenuDialogFragment? = null

    internal var menuFragment: BottomMenuDialogFragment? = null

    private var menuCallback: MenuCallback? = object : MenuCallback {
        // 0: first chapter, 1: last chapter, 2: any other chapter
        override fun getCurrentChapterLoc(): Int {
            // A null current chapter falls through both checks and yields 2. A one-chapter book
            // yields 0, because the first-chapter test runs first.
            val currentChapter = readView.curChapter()?.index
            if (currentChapter == 0) {
                return 0
            }
            if (currentChapter == readView.readBook.getChapterSize() - 1) {
                return 1
            }
            return 2
        }

        override fun getCurrentChapterPercent(): Float? {
            // Current index over chapter count: index 3 of 10 chapters gives 0.3.
            val durChapterIndex = readView.readBook.durChapterIndex.toFloat()
            return durChapterIndex / readView.readBook.getChapterSize()
        }

        override fun isAutoReadEnable(): Boolean {
            // The book that is loaded as the current voice book cannot be auto-read. Otherwise
            // auto-read is offered only while the page factory has a next page.
            if (!bookId.isNullOrEmpty()) {
                val voiceBookId = ReaderConfig.getDelegate(OnVoiceBookDelegate::class.java)
                    ?.curVoiceBookDetail?.book?.id
                if (bookId == voiceBookId) {
                    return false
                }
            }
            return readView.pageFactory.hasNext()
        }

        override fun onAutoReadSettingPageShow() {
            if (AutoReadHelper.isAutoReading()) {
                AutoReadHelper.pause()
            }
        }

        override fun onAutoReadSpeedChanged(@AutoReadSpeedGear integer: Int?) {
            if (AutoReadHelper.isAutoReading()) {
                AutoReadHelper.changeSpeed(integer, readView.isLocked)
            }
        }

        override fun onAutoReadSpeedStartChange() {
            if (AutoReadHelper.isAutoReading()) {
                AutoReadHelper.pause()
            }
        }

        override fun onExitAutoRead() {
            exitAutoRead()
        }

        // onProgressChapter maps the fraction to an index and posts the chapter tip. Its -1 result
        // for an empty book skips the move.
        override fun onJumpChapter(f: Float) {
            val progress = onProgressChapter(f)
            if (progress > -1) {
                readView.readBook.moveToChapterByIndex(progress)
            }
        }

        override fun onLoadNextChapter() {
            readView.readBook.moveToNextChapter(true)
        }

        override fun onLoadPrevChapter() {
            readView.readBook.moveToPrevChapter(true, false)
        }

        override fun showVoiceBookBtn() {}

        override fun onOpenCategory() {
            menuSettingViewModel.showVoiceBookBtnLiveData.value = false
            // Clears the voice-book button before the activity-scoped closure runs.
            transRxActivity { ReaderMenuPresenterMenuCallbackOnOpenCategoryClosure1x1(this@ReaderMenuPresenter).invoke(it) }
        }

        override fun onOpenSettings(fragment: BaseMenuFragment) {
            // Only keeps the reference, so that dismissAllDialog can hide this settings panel
            // later.
            settingFragment = fragment
        }

        override fun onProgressChapter(f: Float): Int {
            var chapterIndex = -1
            val bookSize = readView.readBook.getChapterSize()
            if (bookSize > 0) {
                // Scales the fraction to an index and clamps it to the valid range. With 10
                // chapters, f = 0.55 gives 5, f = 1.0 gives 10 clamped to 9, and a negative f
                // gives 0.
                val index = min(max(0, (f * bookSize).toInt()), bookSize - 1)
                chapterIndex = index
                // A fixed label replaces the chapter name only at f = 0, for a book that is not
                // local, while the network is connected. Otherwise the chapter name is used, or an
                // empty string when that chapter is missing.
                val chapterName = if (f == 0f &&
                    readView.readBook.bookDetail?.book?.isLocal != true &&
                    NetworkUtilsNoLock.isNetworkConnected(ReaderClient.instance.context)
                ) {
                    "扉页"
                } else {
                    readView.readBook.getChapter(index)?.chapterName ?: ""
                }
                // The tip carries the name, the raw fraction, the clamped index and the chapter
                // count.
                readViewModel.showChapterTipsLiveData.value = ChapterTipsModel(
                    chapterName, f, index, bookSize
                )
            }
            return chapterIndex
        }

        override fun onStartAutoRead() {
            // Closes every menu before auto-read begins, then marks auto-read open. It registers
            // host, scan view and listener with openAutoRead before calling start, which gets
            // whether the view is on an ad page.
            dismissAllDialog()
            menuSettingViewModel.openAutoReadLiveData.value = true
            AutoReadHelper.openAutoRead(autoReadHost, autoReadScanView, autoReadListener)
            AutoReadHelper.start(readView.isInAdPage())
        }

        override fun upPageAnim() {
            readView.upPageAnim()
            // In horizontal paging the content is reloaded after the page animation changes;
            // vertical mode only updates the animation.
            if (!readView.isVertical) {
                readView.readBook.loadContent(false)
            }
        }
    }

    /**
     * Only open and close are used, to start and stop the auto-read timer for the current book.
     * The timer callbacks do nothing.
     */
    private var autoReadListener: AutoReadListener? = object : AutoReadListener {

        override fun onAutoReadClose() {
            AutoReadLogger.stopAutoReadTimer(readView.readBook.bookDetail?.book, readView)
        }

        override fun onAutoReadOpen() {
            AutoReadLogger.startAutoReadTimer(readView.readBook.bookDetail?.book, readView)
        }

        override fun onTimerStart(duration: Long) {}

        override fun onTimerStop() {}

        override fun onTimerPause() {}

        override fun onTimerResume() {}
    }

    /**
     * Does nothing unless auto-read is running. On a footer page auto-read is stopped and closed;
     * on any other page it is started again with the view's lock state.
     */
    internal fun checkAutoReadWhenPageChanged() {
        if (AutoReadHelper.isAutoReading()) {
            if (readView.isInFooterPage()) {
                AutoReadHelper.stop()
                AutoReadHelper.closeAutoRead()
            } else {
                AutoReadHelper.start(readView.isLocked)
            }
        }
    }

    internal fun dismissAllDialog() {
        // Flags are cleared at once; the hides run in the activity scope and pass the activity.
        menuSettingViewModel.isMenuDialogShowing.value = false
        menuSettingViewModel.showVoiceBookBtnLiveData.value = false
        transRxActivity {
            if (settingFragment != null) {
                // Each reference is nulled after hiding, so the next showFirstLevelMenu creates
                // fresh dialogs.
                settingFragment?.hide(true, this)
                settingFragment = null
            }
            if (autoReadSettingFragment != null) {
                autoReadSettingFragment?.hide(true, this)
                autoReadSettingFragment = null
            }
            // The page animation is refreshed after the setting panels hide and before the bottom
            // and top menus hide.
            readView.upPageAnim()
            if (menuFragment != null) {
                menuFragment?.hide(true, this)
                menuFragment = null
            }
            if (topSettingFragment != null) {
                topSettingFragment?.hide(true, this)
                topSettingFragment = null
            }
            // Hiding the middle view lets showFirstLevelMenu open the menu again.
            menuMiddleView.visibility = View.GONE
        }
    }

    /**
     * Stops the timer before closing. The default true asks closeAutoRead for its exit animation,
     * then the auto-read flag is cleared.
     */
    private fun exitAutoRead(setExitAutoReadAnim: Boolean = true) {
        AutoReadHelper.stop()
        AutoReadHelper.closeAutoRead(setExitAutoReadAnim)
        menuSettingViewModel.openAutoReadLiveData.value = false
    }

    private fun showAutoReadSettingFragment() {
        val fragment = AutoReadSettingFragment(fragmentActivity).apply {
            // Gives the dialog the same callback the bottom menu uses, so speed changes and exit
            // go through this presenter.
            menuCallback = this@ReaderMenuPresenter.menuCallback
        }
        CommonUtil.INSTANCE.showSettingDialog(fragmentActivity, fragment, "auto_read_setting")
        autoReadSettingFragment = fragment
    }

    internal fun showFirstLevelMenu() {
        // With no loaded book detail or book, no menu opens.
        val bookDetailResponse = readViewModel.bookDetailLiveData.value ?: return
        val book = bookDetailResponse.book ?: return
        // An already visible middle view means the menu is open, so repeated calls do not stack
        // dialogs.
        if (menuMiddleView.visibility != View.VISIBLE) {
            menuSettingViewModel.isMenuDialogShowing.value = true
            menuMiddleView.visibility = View.VISIBLE
            // While auto-reading, the auto-read settings take the place of the bottom menu and the
            // voice-book button is not shown.
            if (AutoReadHelper.isAutoReading()) {
                showAutoReadSettingFragment()
            } else {
                menuFragment = BottomMenuDialogFragment(fragmentActivity)
                val bundle = Bundle()
                menuFragment?.arguments = bundle
                // A missing book id is passed on as an empty string.
                menuFragment?.bookId = book.id ?: ""
                menuFragment?.cb = menuCallback
                menuFragment?.isUseV2 = true
                menuFragment?.readView = readView
                menuFragment?.book = book
                CommonUtil.INSTANCE.showBottomDialog(fragmentActivity, menuFragment!!, "bottom_setting")
                menuSettingViewModel.showVoiceBookBtnLiveData.value = true
            }
            // The top menu is created and shown in both branches.
            topSettingFragment = TopMenuDialogFragment(fragmentActivity).apply {
                this.book = book
                bookContents = this@ReaderMenuPresenter.readViewModel.bookDetailLiveData.value?.contents
                readView = this@ReaderMenuPresenter.readView
            }
            CommonUtil.INSTANCE.showTopDialog(fragmentActivity, topSettingFragment!!, "top_setting")
        }
    }

    override fun doBindView(rootView: View) {
        super.doBindView(rootView)
        bottomGroup = rootView.findViewById(R.id.bottom_group)
    }

    override fun doInject() {
        super.doInject()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBind() {
        super.onBind()
        // Returns the pending show-menu flag as the consumed result and resets it, so only the
        // first touch after the flag is set is swallowed.
        menuMiddleView.setOnTouchListener { _, _ ->
            val intercept = menuSettingViewModel.showMenuDialogLiveData.value ?: false
            menuSettingViewModel.showMenuDialogLiveData.value = false
            intercept
        }
        bottomGroup.setOnTouchListener { _, _ ->
            val intercept = menuSettingViewModel.showMenuDialogLiveData.value ?: false
            menuSettingViewModel.showMenuDialogLiveData.value = false
            intercept
        }
        // Observers are bound to the activity's lifecycle owner; the raw lifecycle subscription
        // goes into auto-disposes.
        transRxActivity {
            ReaderMenuPresenterOnBindClosure3x1(this@ReaderMenuPresenter, this).apply {
                menuSettingViewModel.dismissFragment.observe(this@transRxActivity.lifecycleOwner) {
                    invoke(it)
                }
            }
            ReaderMenuPresenterOnBindClosure3x2(this@ReaderMenuPresenter).run {
                menuSettingViewModel.skinLiveData.observe(this@transRxActivity.lifecycleOwner) {
                    invoke(it)
                }
            }
            ReaderMenuPresenterOnBindClosure3x3(this@ReaderMenuPresenter).run {
                menuSettingViewModel.showMenuDialogLiveData.observe(this@transRxActivity.lifecycleOwner) {
                    invoke(it)
                }
            }
            ReaderMenuPresenterOnBindClosure3x4(this@ReaderMenuPresenter, this).run {
                addToAutoDisposes(
                    this@transRxActivity.lifecycle().subscribe {
                        invoke(it)
                    }
                )
            }
            ReaderMenuPresenterOnBindClosure3x5(this@ReaderMenuPresenter).run {
                readViewModel.pageChangedLiveData.observe(this@transRxActivity.lifecycleOwner) {
                    invoke(it)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After the base teardown, the book cache delegate is destroyed if one is registered.
        ReaderConfig.getDelegate(BookCacheDelegate::class.java)?.destroy()
    }
}
