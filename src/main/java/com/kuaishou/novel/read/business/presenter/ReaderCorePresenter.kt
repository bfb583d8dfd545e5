/*
 * Loads a book into the reader view and keeps that view in step with the screen's view models. On
 * bind, initReader picks a starting position, either from saved progress or from the given
 * chapter. requestBookDetail then fetches the book from the local bridge or the network delegate,
 * publishes the response, and feeds ReadBook through loadBookDetail, which logs the reader entry
 * once content has loaded. As ReadBook's callback and an EventBus subscriber, the presenter also
 * handles page changes, content refreshes, style updates, and time and battery updates. onBind
 * registers these listeners; onDestroy unregisters them and cancels the coroutine scope.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.athena.reader_core.ad.AdManagerDelegate
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BookDetailResponse
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.client.log.event.packages.nano.ClientEvent
import com.kuaishou.novel.read.business.ReadBook
import com.kuaishou.novel.read.business.ReaderDelegateManager
import com.kuaishou.novel.read.business.model.BookRequestException
import com.kuaishou.novel.read.business.model.BookRequestInfo
import com.kuaishou.novel.read.business.utils.registerSafely
import com.kuaishou.novel.read.business.utils.unRegisterSafely
import com.kuaishou.novel.read.business.utils.getChapter
import com.kuaishou.novel.read.business.utils.getChapterSize
import com.kuaishou.novel.read.data.ChapterRepository
import com.kuaishou.novel.read.delegate.BookCacheDelegate
import com.kuaishou.novel.read.log.ReaderLogHelper
import com.kuaishou.novel.read.network.ReaderNetworkDelegate
import com.kuaishou.novel.read.utils.curChapter
import com.kuaishou.novel.reader_core.delegate.OnReadMenuDelegate
import com.kuaishou.novel.reader_core.delegate.OnReadProgressDelegate
import com.kuaishou.novel.reader_core.event.BatteryChangEvent
import com.kuaishou.novel.reader_core.event.TimeChangEvent
import com.kwai.theater.component.base.async.KwaiSchedulers
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.event.ReaderUpConfigEvent
import com.trello.rxlifecycle3.android.ActivityEvent
import com.velbeno.gifshow.log.model.LogEventBuilder
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReaderCorePresenter : ReaderWrapperPresenter(), ReadBook.CallBack, CoroutineScope {
    /**
     * Work started with launch runs on the main dispatcher of this scope. After onDestroy cancels
     * the scope, later launches no longer run.
     */
    private val scope = MainScope()
    /**
     * Starts at -1 so the first pageChanged publishes the current chapter for any real chapter
     * index.
     */
    private var currentChapterIndex = -1

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private fun initReader() {
        // A negative chapterId means no explicit position was given, so saved progress is used
        // with force false. If fetching progress fails, the book opens at chapter 0 and 0.0
        // percent.
        if (chapterId < 0) {
            ReaderConfig.getDelegate(OnReadProgressDelegate::class.java)
                ?.getProgress(bookId = bookId, { book ->
                    requestBookDetail(book.id, book.lastReadChapterId, book.lastReadChapterPercent, -1, book.lastReadTime, false)
                }, {
                    requestBookDetail(bookId, 0, 0.0, -1, 0, false)
                })
        } else {
            // With an explicit position, force is true, so requestBookDetail overwrites the
            // returned chapter percent with the caller's chapterPercent.
            requestBookDetail(bookId, chapterId, chapterPercent, paragraphId, 0, true)
        }
    }

    /**
     * Does nothing to ReadBook when the response has no book, but the loading flag is cleared in
     * every case.
     */
    private fun loadBookDetail(response: BookDetailResponse, index: Int, onLoaded: () -> Unit) {
        response.book?.let {
            readView.readBook.upData(response)
            // Clamps a saved chapter index that is past the end. For example, index 12 with 10
            // chapters becomes 9. With zero chapters the index becomes -1.
            if (readView.readBook.durChapterIndex > (readView.readBook.getChapterSize() - 1)) {
                readView.readBook.durChapterIndex = (readView.readBook.getChapterSize() - 1)
            }
            // onLoaded runs only after the content has loaded, so the entry log sees the chapter
            // that is actually shown.
            readView.readBook.loadContent(resetPageOffset = true) { onLoaded() }
        }
        readViewModel.showLoadingLiveData.postValue(false)
    }

    /**
     * Differs from showErrorView in that it also ends the loading state.
     */
    private fun onBookDetailError(e: BookRequestException) {
        showErrorView(e)
        readViewModel.showLoadingLiveData.postValue(false)
    }

    private fun showErrorView(e: BookRequestException) {
        // Hides the menu dialog before the error is published.
        menuSettingViewModel.showMenuDialogLiveData.postValue(false)
        readViewModel.errorLiveData.postValue(e)
    }

    internal fun requestBookDetail(bookId: String, chapterId: Long, chapterPercent: Double, paragraphId: Int, clientTime: Long, force: Boolean) {
        // Loading is switched on first. It is switched off later by loadBookDetail, by the error
        // handlers, or by contentLoadFinish.
        readViewModel.showLoadingLiveData.postValue(true)
        if (isLocal) {
            // The local path maps the bridge's book into a new BookDetailResponse and handles it
            // on the ASYNC scheduler, so LiveData is updated with postValue.
            ReaderDelegateManager.readerBridge.getLocalBookDetail(bookId).subscribeOn(KwaiSchedulers.ASYNC).observeOn(KwaiSchedulers.ASYNC)
                .map { BookDetailResponse().apply { book = it } }.observeOn(KwaiSchedulers.ASYNC).subscribe({ response ->
                    response.book?.apply {
                        // Books from the local source are always marked as being on the bookshelf.
                        inBookshelf = true
                    }
                    readViewModel.bookDetailLiveData.postValue(response)
                    LogUtils.d(TAG, "requestBookDetail success readerContext.bookId $bookId")
                    ReaderConfig.getDelegate(AdManagerDelegate::class.java)?.bookId = bookId
                    if (force) {
                        // When force is set, the caller's percent replaces the one in the response
                        // before the content is laid out.
                        response.readProgress?.chapterPercent = chapterPercent.toFloat()
                    }
                    loadBookDetail(response, paragraphId) { logEnter(response.book) }
                }, {
                    it.printStackTrace()
                    // The error carries every original request argument in a BookRequestInfo.
                    showErrorView(BookRequestException(it, requestBookInfo = BookRequestInfo(bookId, chapterId, chapterPercent, paragraphId, clientTime, force)))
                    readViewModel.showLoadingLiveData.postValue(false)
                })
        } else {
            // If no ReaderNetworkDelegate is registered, this branch makes no request.
            ReaderConfig.getDelegate(ReaderNetworkDelegate::class.java)?.let { delegate ->
                // A book id that is not numeric is requested as 0
                val numericBookId = try {
                    bookId.toLong()
                } catch (e: Exception) {
                    0L
                }
                delegate.getBookDetail(numericBookId, chapterId, chapterPercent.toFloat(), clientTime, force)
                    .subscribe({ response ->
                        response.book?.apply {
                            // Tags the book with this presenter's moduleId before the response is
                            // published.
                            moduleId = this@ReaderCorePresenter.moduleId
                        }
                        response.chapterContents.forEach {
                            // Each returned chapter body is stored under the book id, or under 0
                            // when the response has no book or no id.
                            ChapterRepository.saveChapterContent(response.book?.id?.toLong() ?: 0, it)
                        }
                        response.book?.apply {
                            // inBookshelf is set through the delegate's callback, and hasCache
                            // falls back to false when no cache delegate exists.
                            ReaderConfig.getDelegate(OnReadMenuDelegate::class.java)?.isInBookshelf(this) { inBookshelf = it }
                            this.hasCache = ReaderConfig.getDelegate(BookCacheDelegate::class.java)?.hasBookCache(bookId) ?: false
                        }
                        readViewModel.bookDetailLiveData.setValue(response)
                        LogUtils.d(TAG, "requestBookDetail success readerContext.bookId $bookId")
                        ReaderConfig.getDelegate(AdManagerDelegate::class.java)?.bookId = bookId
                        if (force) {
                            response.readProgress?.chapterPercent = chapterPercent.toFloat()
                        }
                        loadBookDetail(response, paragraphId) { logEnter(response.book) }
                    }, {
                        onBookDetailError(BookRequestException(it, requestBookInfo = BookRequestInfo(bookId, chapterId, chapterPercent, paragraphId, clientTime, force)))
                    })
            }
        }
    }

    private fun logEnter(book: Book?) {
        // A response without a book produces no log event.
        if (book == null) {
            return
        }
        val elementPackage = ClientEvent.ElementPackage()
        elementPackage.action2 = "NOVEL_ENTER_READER"
        elementPackage.params = ConanLogExpParam.obtain()
            .setBookInfo(book)
            .setChapterIndex(readView.curChapter()?.index?.plus(1) ?: 0)
            .setChapterId(readView.curChapter()?.chapterId ?: 0L)
            .build()
        val urlPackage = ClientEvent.UrlPackage()
        urlPackage.page2 = ReaderLogHelper.getPageName(readView.curTextPage.pageType)
        urlPackage.params = ConanLogExpParam.obtain()
            .setBookInfo(book)
            .build()
        val builder = LogEventBuilder.TaskEventBuilder.newBuilder(7, "NOVEL_ENTER_READER")
            .setUrlPackage(urlPackage)
            .setElementPackage(elementPackage)
        ConanLogReporter.logTaskEvent(book, builder)
    }

    override fun onBind() {
        super.onBind()
        // initReader starts the request, and only afterwards is this presenter set as ReadBook's
        // callback.
        initReader()
        readView.readBook.callBack = this
        EventBus.getDefault().registerSafely(this)
        transRxActivity {
            // Each request from the view model is handed to ReaderCorePresenterOnBindClosure1x1
            // for this presenter.
            readViewModel.requestLiveData.observe(lifecycleOwner) { request ->
                ReaderCorePresenterOnBindClosure1x1(this@ReaderCorePresenter).invoke(request)
            }
            menuSettingViewModel.chapterLiveData.observe(lifecycleOwner) { chapter ->
                readView.readBook.durChapterIndex = chapter.index
                readView.readBook.loadContent(resetPageOffset = true)
            }
            // Subscribes to the activity lifecycle until DESTROY and adds the subscription to the
            // auto-dispose list.
            addToAutoDisposes(
                lifecycle().compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe { }
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unRegisterSafely(this)
        // Cancelling the scope stops pending pageChanged and upContent work.
        scope.cancel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReaderUpConfig(event: ReaderUpConfigEvent) {
        readView.apply {
            upPageSlopSquare()
            upBg()
            upStyle()
            upBgAlpha()
            // If upContent is set, the chapter content is reloaded through ReadBook. Otherwise the
            // existing content is laid out again with the page offset reset.
            if (event.upContent) {
                readBook.loadContent()
            } else {
                upContent(resetPageOffset = true)
            }
        }
    }

    override fun contentLoadFinish() {
        readViewModel.showLoadingLiveData.postValue(false)
    }

    override fun loadFailed(e: BookRequestException) {
        showErrorView(e)
    }

    override fun notifyBookChanged() {
        // nothing
    }

    override fun upPageAnim() {
        // nothing
    }

    /**
     * Every page turn signals pageChanged, but a chapter is only published when the chapter index
     * differs from the last one. For example, turning three pages inside chapter 4 publishes
     * chapter 4 once.
     */
    override fun pageChanged() {
        launch {
            readViewModel.pageChangedLiveData.setValue(true)
            if (readView.readBook.durChapterIndex == currentChapterIndex) return@launch
            currentChapterIndex = readView.readBook.durChapterIndex
            readView.readBook.getChapter()?.let {
                menuSettingViewModel.chapterChangedLiveData.setValue(it)
            }
        }
    }

    override fun upContent(relativePosition: Int, success: (() -> Unit)?) {
        // Runs inside the scope so the view update and the optional success callback happen on the
        // main dispatcher, in that order.
        launch {
            readView.upContent(relativePosition)
            success?.invoke()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeChanged(event: TimeChangEvent) {
        readView.upTime()
    }

    /**
     * Shares its name with the time handler. EventBus tells the two apart by the event type of the
     * parameter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeChanged(event: BatteryChangEvent) {
        readView.upBattery(event.level)
    }

    companion object {
        private const val TAG = "ReaderCorePresenter"
    }
}
