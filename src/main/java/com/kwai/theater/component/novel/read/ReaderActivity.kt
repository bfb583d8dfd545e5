/*
 * Hosts a novel reading screen: onCreate loads reader config, inflates the layout, copies launch
 * extras and view models into a shared business context, then builds a presenter tree over the
 * root view and binds it to that context. ReadView and ContentTextView callbacks place the
 * text-selection cursors or raise a menu flag on a view model. Teardown goes through doDestroy,
 * which runs at most once whether reached from onPause while finishing or from onDestroy, and
 * reports the reading duration. A time/battery receiver is registered in onResume and unregistered
 * in onPause. Key presses and finish requests go to interceptors first.
 */
package com.kwai.theater.component.novel.read

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import com.kuaishou.athena.reader_core.model.ShowRecommendBookDialogEvent
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.novel.read.business.IReaderContainer
import com.kuaishou.novel.read.business.ReaderDelegateManager
import com.kuaishou.novel.read.business.presenter.ReaderChapterTipsPresenter
import com.kuaishou.novel.read.business.presenter.ReaderCorePresenter
import com.kuaishou.novel.read.business.presenter.ReaderEyeViewPresenter
import com.kuaishou.novel.read.business.presenter.ReaderKeepScreenOnPresenter
import com.kuaishou.novel.read.business.presenter.ReaderKeyboardPresenter
import com.kuaishou.novel.read.business.presenter.ReaderMenuPresenter
import com.kuaishou.novel.read.business.presenter.ReaderProgressPresenter
import com.kuaishou.novel.read.business.presenter.ReaderRequestErrorPresenter
import com.kuaishou.novel.read.business.presenter.ReaderScreenBrightnessPresenter
import com.kuaishou.novel.read.business.presenter.ReaderSkinPresenter
import com.kuaishou.novel.read.business.viewmodel.FooterViewModel
import com.kuaishou.novel.read.business.viewmodel.MenuSettingViewModel
import com.kuaishou.novel.read.business.viewmodel.ReaderViewModel
import com.kuaishou.novel.read.help.config.ReadBookConfig
import com.kuaishou.novel.read.ui.BannerAdView
import com.kuaishou.novel.read.ui.ContentTextView
import com.kuaishou.novel.read.ui.ReadView
import com.kuaishou.novel.read.utils.FinishInterceptorManager
import com.kuaishou.novel.read.utils.KeyEventInterceptorManager
import com.kuaishou.novel.read.utils.invisible
import com.kuaishou.novel.read.utils.visible
import com.kuaishou.novel.reader_core.receiver.TimeBatteryReceiver
import com.kwai.theater.api.proxy.ProxyFragmentActivity
import com.kwai.theater.component.novel.home.R
import com.kwai.theater.component.novel.read.presenter.ReaderAdPresenter
import com.kwai.theater.component.novel.read.presenter.ReaderAddShelfPresenter
import com.kwai.theater.component.novel.read.presenter.ReaderDurationReportPresenter
import com.kwai.theater.component.novel.read.presenter.ReaderGradePresenter
import com.kwai.theater.component.novel.read.presenter.ReaderGuidePresenter
import com.kwai.theater.component.novel.read.presenter.ReaderLogPresenter
import com.kwai.theater.component.novel.read.presenter.ReaderPlayWithCurPagePresenter
import com.kwai.theater.component.novel.read.presenter.ReaderRecordPagesPresenter
import com.kwai.theater.component.novel.read.presenter.ReaderTimerWidgetPresenter
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity
import com.kwai.theater.framework.base.compact.utils.lazyViewModelsNotNull
import com.kwai.theater.framework.skin.annotation.Skinable
import com.smile.gifmaker.mvps.presenter.PresenterV2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

@Skinable
class ReaderActivity : BaseKSFragmentActivity(), ReadView.CallBack, ContentTextView.CallBack,
    KeyEventInterceptorManager, FinishInterceptorManager, IReaderContainer, CoroutineScope by MainScope() {
    /**
     * Set only at the end of doDestroy; if an earlier step there throws, the flag stays false and
     * a later call repeats the cleanup.
     */
    private var hasDestroyed = false

    private lateinit var rootView: View
    private lateinit var readView: ReadView
    private lateinit var cursorLeft: ImageView
    private lateinit var cursorRight: ImageView
    /**
     * Resolved lazily on first access; initReadContext reads all four, so they exist before the
     * presenters are bound.
     */
    private val menuSettingViewModel by lazyViewModelsNotNull<MenuSettingViewModel>()
    private val readerViewModel by lazyViewModelsNotNull<ReaderViewModel>()
    private val adViewModel by lazyViewModelsNotNull<AdViewModelV2>()
    private val footerViewModel by lazyViewModelsNotNull<FooterViewModel>()
    /**
     * Shared state for every presenter; it must be filled by initReadContext before initPresenter
     * calls bind.
     */
    private val readerContext = NovelReaderBusinessContext()
    private val presenter = PresenterV2()
    /**
     * Registered in onResume and unregistered in onPause, so it is attached only between those two
     * callbacks.
     */
    private val timeBatteryReceiver = TimeBatteryReceiver()

    override fun getPageName() = "ReaderActivityV2"

    /**
     * Needs setContentView to have run first; the lateinit fields throw if read before this
     * assigns them.
     */
    private fun initView() {
        rootView = findViewById<View>(R.id.reader_root)
        readView = findViewById<ReadView>(R.id.read_view)
        cursorLeft = findViewById<ImageView>(R.id.cursor_left)
        cursorRight = findViewById<ImageView>(R.id.cursor_right)
    }

    private fun initReadContext() {
        readerContext.fragmentActivity = this
        readerContext.readerViewModel = readerViewModel
        readerContext.menuSettingViewModel = menuSettingViewModel
        readerContext.adViewModel = adViewModel
        readerContext.footerViewModel = footerViewModel
        // Missing extras fall back to defaults. open supplies only BOOK_ID, MODULE_ID and
        // IS_LOCAL_BOOK, so a launch from it gets chapterId -1, chapterPercent 1.1 and paragraphId
        // -1. A null MODULE_ID becomes "".
        readerContext.bookId = intent.getStringExtra("BOOK_ID") ?: ""
        readerContext.moduleId = intent.getStringExtra("MODULE_ID") ?: ""
        readerContext.isLocal = intent.getBooleanExtra("IS_LOCAL_BOOK", false)
        readerContext.chapterId = intent.getLongExtra("CHAPTER_ID", -1)
        readerContext.chapterPercent = intent.getDoubleExtra("CHAPTER_PERCENT", 1.1)
        readerContext.paragraphId = intent.getIntExtra("PARAGRAPH_ID", -1)
    }

    /**
     * All children are added before create(rootView) and bind(readerContext) are called on the
     * parent, so rootView and readerContext must already be set.
     */
    private fun initPresenter() {
        presenter.add(ReaderCorePresenter())
        presenter.add(ReaderAdPresenter())
        presenter.add(ReaderKeyboardPresenter())
        presenter.add(ReaderSkinPresenter())
        presenter.add(ReaderRequestErrorPresenter())
        presenter.add(ReaderChapterTipsPresenter())
        presenter.add(ReaderEyeViewPresenter())
        presenter.add(ReaderKeepScreenOnPresenter())
        presenter.add(ReaderMenuPresenter())
        presenter.add(ReaderScreenBrightnessPresenter())
        presenter.add(ReaderGuidePresenter())
        presenter.add(ReaderTimerWidgetPresenter())
        presenter.add(ReaderPlayWithCurPagePresenter())
        presenter.add(ReaderRecordPagesPresenter())
        presenter.add(ReaderDurationReportPresenter())
        presenter.add(ReaderAddShelfPresenter())
        presenter.add(ReaderProgressPresenter())
        presenter.add(ReaderLogPresenter())
        presenter.add(ReaderGradePresenter())
        presenter.create(rootView)
        presenter.bind(readerContext)
    }

    /**
     * Only logs; no bookmark is stored here.
     */
    override fun addBookmark() {
        LogUtils.d("addBookmark")
    }

    override fun showActionMenu() {
        LogUtils.d("showActionMenu")
        // The menu is requested by setting this LiveData flag rather than being shown directly
        // from this method.
        menuSettingViewModel.showMenuDialogLiveData.value = true
    }

    override fun showTextActionMenu() {
        LogUtils.d("showTextActionMenu")
    }

    override fun onImageLongPress(x: Float, y: Float, src: String) {
    }

    override fun upSelectedStart(x: Float, y: Float, bottom: Float) {
        // Shifted left by the cursor's own width so its right edge sits on the selection start;
        // e.g. x = 300 with a 40 px wide cursor gives cursor x = 260.
        cursorLeft.x = x - cursorLeft.width
        cursorLeft.y = y
        cursorLeft.visible()

        // Looked up by id on every call; the text menu anchor is placed at the start x and at the
        // bottom of the selected line.
        val textMenuPosition = findViewById<View>(R.id.text_menu_position)
        textMenuPosition.x = x
        textMenuPosition.y = bottom
    }

    override fun upSelectedEnd(x: Float, y: Float) {
        // Unlike the left cursor, its left edge sits directly on the selection end.
        cursorRight.x = x
        cursorRight.y = y
        cursorRight.visible()
    }

    override fun onCancelSelect() {
        cursorLeft.invisible()
        cursorRight.invisible()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Lets the reading view recompute its status-bar layout after rotation or other
        // configuration changes.
        readView.upStatusBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reader configs are initialised before inflation. initView must precede initReadContext
        // and initPresenter, because presenter.create needs rootView.
        ReadBookConfig.initConfigs()
        setContentView(R.layout.activity_book_read)
        initView()
        initReadContext()
        initPresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
        doDestroy()
    }

    private fun doDestroy() {
        // Both onPause (when finishing) and onDestroy call this, and the flag keeps the second
        // call from repeating the cleanup.
        if (hasDestroyed) return
        readView.onDestroy()
        // Detaches the readBook callback after the view is destroyed.
        readView.readBook.callBack = null
        presenter.destroy()
        // Passes the accumulated read time, converted to Long, and the BOOK_ID extra ("" if
        // absent) to the bridge.
        ReaderDelegateManager.readerBridge.notifyShowRecommendDialog(
            ShowRecommendBookDialogEvent(
                readerContext.currentReadTimeDuration.toLong(),
                intent.getStringExtra("BOOK_ID") ?: ""
            )
        )
        hasDestroyed = true
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Interceptors get the key first; a true result consumes it and the default handling is
        // skipped.
        if (handleKeyEventIntercept(keyCode, event)) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // When finishing, cleanup runs here rather than waiting for onDestroy. readView.onPause is
        // still called after readView.onDestroy in that case.
        if (activity.isFinishing) {
            doDestroy()
        }
        readView.onPause()
        try {
            // Android throws IllegalArgumentException when unregistering a receiver that is not
            // registered, e.g. when registration in onResume failed. Any such error is swallowed.
            activity.unregisterReceiver(timeBatteryReceiver)
        } catch (e: Throwable) {

        }
    }

    override fun onResume() {
        super.onResume()
        readView.onResume()
        try {
            // The receiver supplies its own IntentFilter. A failure here is ignored, so the screen
            // still resumes without time/battery updates.
            activity.registerReceiver(
                timeBatteryReceiver,
                timeBatteryReceiver.getFilter()
            )
        } catch (e: Throwable) {
        }
    }

    override fun finish() {
        // An interceptor can veto the close; forceFinish below bypasses this check.
        if (handleFinishIntercept()) {
            return
        }
        super.finish()
    }

    override fun forceFinish() {
        super.finish()
    }

    override fun getVerticalHeader(): View {
        // Each of these getters looks the view up by id on every call.
        return findViewById(R.id.vertical_header)
    }

    override fun getVerticalFooter(): View {
        return findViewById(R.id.vertical_footer)
    }

    override fun getBannerAdView(): BannerAdView {
        return findViewById(R.id.banner_ad_view)
    }

    companion object {
        fun open(context: Context, bookId: String, moduleId: String?, isLocalBook: Boolean) {
            // Registration runs before the intent is built; the proxy activity class is what gets
            // launched, with BOOK_ID, MODULE_ID and IS_LOCAL_BOOK as extras.
            ReaderActivityInject.register()
            val intent = Intent(context, ProxyFragmentActivity.ReaderActivityProxy::class.java)
                .apply {
                    // NEW_TASK allows starting from a non-Activity context; CLEAR_TOP clears
                    // activities above an existing instance of the target in its task.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    putExtra("BOOK_ID", bookId)
                    putExtra("MODULE_ID", moduleId)
                    putExtra("IS_LOCAL_BOOK", isLocalBook)
                }
            context.startActivity(intent)
        }
    }
}
