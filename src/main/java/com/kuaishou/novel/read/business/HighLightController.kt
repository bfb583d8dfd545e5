/*
 * Keeps the reader's highlighted paragraph in step with voice-book playback and turns pages to
 * follow it. The controller registers a paragraph listener and a lifecycle callback on the
 * OnVoiceBookDelegate. Each paragraph change goes through updateHighLightParagraph, which checks
 * that book and chapter match, passes the index to ReadView, and then either refreshes the page or
 * calls tryTurnPage. Ad pages and a locked view delay page turns with RxJava timers that call
 * tryTurnPage again on the UI thread. onPause unregisters the callbacks and records the paragraph,
 * and onResume may jump to the playing paragraph before registering again, so the two are meant to
 * be called in pairs.
 */
package com.kuaishou.novel.read.business

import com.kuaishou.athena.reader_core.delegate.OnVoiceBookDelegate
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.model.ParagraphInfo
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.athena.reader_core.voice.VoiceBookLifeCycle
import com.kuaishou.athena.reader_core.voice.paragraph.ParagraphExecutor
import com.kuaishou.athena.reader_core.voice.paragraph.ParagraphListener
import com.kuaishou.novel.read.business.utils.getChapter
import com.kuaishou.novel.read.ui.ReadView
import com.velbeno.utility.Utils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class HighLightController(readBook: ReadBook) {

    private val TAG = "HighLightController"
    private var readView: ReadView? = null
    /**
     * -1 means no paragraph is highlighted; the listener and onResume set it, and session end and
     * clear() reset it.
     */
    private var curParagraphIndex = -1
    var voiceChapterId = 0L
    private var voiceBookId: String = ""
    /**
     * Guards bindListener against adding the listener and lifecycle twice; onPause and onDestroy
     * reset it.
     */
    private var isBinded = false
    /**
     * onResume only jumps to the playing paragraph while this is true; onAdVisible and clear turn
     * it off, and a page change turns it back on.
     */
    private var isNeedRecover = true
    /**
     * Stays true until the first onPause, so the first onResume after construction skips the
     * recovery jump.
     */
    private var isInitCreate = true

    //是否处于自动翻页（跟随听书）状态
    private var isAutoReading = false

    //广告自动翻页时间
    private var adAutoTurnPageTimerDisposable: Disposable? = null

    //首屏最后一行自动翻到下一屏定时器
    private var lastLineAutoTurnPageTimerDisposable: Disposable? = null
    /**
     * onResume compares this with the executor's current paragraph to decide whether the book must
     * move.
     */
    private var onPauseParagraphIndex = 0

    private val readBook: ReadBook

    // 上次 onResume 跳转到听书段落的时间
    private var lastOnResumeTime = 0L

    private var readBookId: String? = null

    private val voiceParagraphListener = object : ParagraphListener {
        override fun onParagraphChanged(voiceBookId: Long, voiceChapterId: Long?, newParagraph: ParagraphInfo) {
            LogUtils.e(TAG, "voiceBookId:${voiceBookId}  voiceChapterId: $voiceChapterId  newParagraphId: ${newParagraph.paragraphIndex}  initParagraphId: $initParagraphId")
            // The Long book id is turned into a string so that it can be compared with readBookId.
            updateHighLightParagraph(voiceBookId.toString(), voiceChapterId!!, newParagraph.paragraphIndex)
        }
    }

    private val voiceBookLifeCycle = object : VoiceBookLifeCycle {
        override fun onPlaySessionEnd() {
            super.onPlaySessionEnd()
            // Index and chapter are reset and pushed to the view on the calling thread; only the
            // flag and the redraw are posted to the UI thread.
            curParagraphIndex = -1
            voiceChapterId = 0L
            readView?.setHighLightParagraphIndex(voiceChapterId, curParagraphIndex)
            Utils.runOnUiThread {
                isAutoReading = false
                readView?.getCurPageView()?.refreshView()
            }
        }
    }

    init {
        this.readBook = readBook
        isNeedRecover = true
        isInitCreate = true
        val delegate = ReaderConfig.getDelegate(OnVoiceBookDelegate::class.java)
        val curVoiceBookDetail = delegate?.getCurVoiceBookDetail()
        curVoiceBookDetail?.book?.let {
            voiceBookId = it.id
            voiceChapterId = it.lastReadChapterId
        }
        // initParagraphId is shared through the companion object and must be set before
        // construction; -1 means no starting paragraph.
        if (initParagraphId != -1) {
            curParagraphIndex = initParagraphId
        }
        LogUtils.d(TAG, "init() jumpto paragraphId:$curParagraphIndex")
        bindListener()
    }

    fun setReadBookId(readBookId: String) {
        this.readBookId = readBookId
    }

    private fun bindListener() {
        if (!isBinded) {
            ReaderConfig.getDelegate(OnVoiceBookDelegate::class.java)
                    ?.addVoiceBookModuleListener(ParagraphListener::class.java, voiceParagraphListener)
            ReaderConfig.getDelegate(OnVoiceBookDelegate::class.java)
                    ?.bindLifeCycle(voiceBookLifeCycle)
            isBinded = true
        }
    }

    /**
     * While the view is locked, this retries every second and replaces any pending ad timer; once
     * the view is unlocked it animates to the next page.
     */
    private fun tryTurnPage() {
        isAutoReading = true
        if (readView?.isLocked == true) {
            disposeAutoTurnPageTimer()
            adAutoTurnPageTimerDisposable = Observable.timer(1, TimeUnit.SECONDS).subscribe {
                Utils.runOnUiThread { tryTurnPage() }
            }
        } else {
            readView?.moveToNextPageByAnim()
        }
    }

    /**
     * 当前页面是否展示高亮段落
     */
    private fun curPageHasHighLight(highLightParagraphIndex: Int?): Boolean {
        // Returns true as soon as a line on the current text page belongs to the paragraph; a null
        // index, view or page gives false.
        readView?.curTextPage?.lines?.forEach { line ->
            if (highLightParagraphIndex != null && line.paragraphIndex == highLightParagraphIndex) {
                return true
            }
        }
        return false
    }

    /**
     * 判断是否需要翻到下一页
     */
    private fun isNeedTurnPage(newParagraphIndex: Int): Boolean {
        // Example: in the same chapter, if the old paragraph 5 is on screen and the new paragraph
        // 6 is not, the page turns. In another chapter, only paragraph 0 turns the page.
        if (!isVoiceSameBook()) return false
        if (isVoiceSameChapter()) {
            //上一段落在当前页，新段落在下一页，自动翻页
            if (curPageHasHighLight(curParagraphIndex) && !curPageHasHighLight(newParagraphIndex)) {
                return true
            }
        } else {
            //听书到下一章，翻页
            if (newParagraphIndex == 0) {
                return true
            }
        }
        return false
    }

    /**
     * 听书同一本书
     */
    fun isVoiceSameBook(): Boolean {
        return readBookId == voiceBookId
    }

    /**
     * 听书同一章
     */
    fun isVoiceSameChapter(): Boolean {
        // With no current chapter, null is compared with a Long and the result is false.
        return readBook.getChapter()?.chapterId == voiceChapterId
    }

    fun setReadView(readView: ReadView) {
        this.readView = readView
    }

    /**
     * 正在听当前页面？
     */
    fun isHighLightPage(): Boolean {
        if (isVoiceSameBook() && isVoiceSameChapter()) {
            return curPageHasHighLight(curParagraphIndex)
        }
        return false
    }

    private fun updateHighLightParagraph(voiceBookId: String, voiceChapterId: Long, newParagraphIndex: Int) {
        this.voiceBookId = voiceBookId
        this.voiceChapterId = voiceChapterId
        // A different book, or a different chapter past its first paragraph, clears only the local
        // index and leaves the view's highlight as it was.
        if (!isVoiceSameBook() || (!isVoiceSameChapter() && newParagraphIndex != 0)) {
            curParagraphIndex = -1
            return
        }

        // Both branches store the index and update the view; the turn branch leaves the redraw to
        // the page turn, and the other refreshes the current page.
        if (isNeedTurnPage(newParagraphIndex)) {
            curParagraphIndex = newParagraphIndex
            readView?.setHighLightParagraphIndex(voiceChapterId, newParagraphIndex)
            tryTurnPage()
        } else {
            curParagraphIndex = newParagraphIndex
            readView?.setHighLightParagraphIndex(voiceChapterId, newParagraphIndex)
            Utils.runOnUiThread {
                isAutoReading = true
                readView?.getCurPageView()?.refreshView()
            }
        }
    }

    /**
     * 翻到某一页
     */
    fun onCurPageChanged(curPageIndex: Int) {
        // The ad check must come before isAutoReading is cleared, because onAdVisible only starts
        // its timer while the flag is still true.
        if (readBook.isAdPage(curPageIndex)) {
            onAdVisible()
        }
        isAutoReading = false
        isNeedRecover = true
    }

    /**
     * 广告出现，自动阅读时3秒后再尝试翻页
     */
    fun onAdVisible() {
        LogUtils.d(TAG, "onAdVisible()")
        isNeedRecover = false
        if (isAutoReading) {
            disposeAutoTurnPageTimer()
            // Waits 3 seconds on an ad page before trying to turn, replacing any pending timer.
            adAutoTurnPageTimerDisposable = Observable.timer(3, TimeUnit.SECONDS).subscribe {
                Utils.runOnUiThread { tryTurnPage() }
            }
        }
    }

    fun onPause() {
        LogUtils.d(TAG, "onPause() readChapterId:${readBook.getChapter()?.chapterId}  curParagraphId:$curParagraphIndex")
        // A pause that comes within a second of an onResume jump turns recovery back on.
        if (System.currentTimeMillis() - lastOnResumeTime <= 1000) {
            isNeedRecover = true
        }
        onPauseParagraphIndex = curParagraphIndex
        disposeAutoTurnPageTimer()
        ReaderConfig.getDelegate(OnVoiceBookDelegate::class.java)?.removeVoiceBookModuleListener(ParagraphListener::class.java, voiceParagraphListener)
        ReaderConfig.getDelegate(OnVoiceBookDelegate::class.java)?.unBindLifeCycle(voiceBookLifeCycle)
        isInitCreate = false
        isBinded = false
        // Resetting the shared start index stops a later controller from reusing it.
        initParagraphId = -1
    }

    fun onResume() {
        // Recovery needs a prior pause, recovery still enabled and a recorded paragraph.
        if (!isInitCreate && isNeedRecover && onPauseParagraphIndex != -1) {
            val delegate = ReaderConfig.getDelegate(OnVoiceBookDelegate::class.java)
            val executor = delegate?.getExecutor(ParagraphExecutor::class.java)
            val newParagraphIndex = executor?.curParagraph?.paragraphIndex
            val curVoiceBookDetail = delegate?.getCurVoiceBookDetail()
            val book = curVoiceBookDetail?.book
            LogUtils.d(TAG, "onResume() jumpto lastReadChapterId:${book?.lastReadChapterId}  voiceChapterId:$voiceChapterId  newParagraphId:$newParagraphIndex  onPauseParagraphId:$onPauseParagraphIndex")
            if (newParagraphIndex != null && book != null) {
                // In the same chapter the book moves only if the paragraph changed, for example
                // from 4 at pause to 7 now; in a different chapter it always moves.
                if (book.lastReadChapterId == voiceChapterId) {
                    if (newParagraphIndex - onPauseParagraphIndex != 0) {
                        curParagraphIndex = newParagraphIndex
                        readBook.moveToChapterByChapterIdAndParagraphId(book.lastReadChapterId, newParagraphIndex)
                        lastOnResumeTime = System.currentTimeMillis()
                    }
                } else {
                    curParagraphIndex = newParagraphIndex
                    readBook.moveToChapterByChapterIdAndParagraphId(book.lastReadChapterId, newParagraphIndex)
                    lastOnResumeTime = System.currentTimeMillis()
                }
            }
            // The highlight is applied again through updateHighLightParagraph; if no move
            // happened, curParagraphIndex still holds its value from before the pause.
            book?.let {
                it.id?.let { bookId ->
                    updateHighLightParagraph(bookId, it.lastReadChapterId, curParagraphIndex)
                }
            }
        } else {
            LogUtils.d(TAG, "onResume() isInitCreate:$isInitCreate isNeedRecover:$isNeedRecover")
        }
        // Listeners are registered again on every resume, because onPause removed them.
        bindListener()
    }

    fun onDestroy() {
        LogUtils.d(TAG, "onDestroy()")
        clear()
        isBinded = false
    }

    /**
     * Dropping readView turns the later view calls into no-ops until setReadView is called again.
     */
    fun clear() {
        disposeAutoTurnPageTimer()
        disposeLastLineAutoTurnPageTimer()
        curParagraphIndex = -1
        readView = null
        isNeedRecover = false
    }

    /**
     * Only disposes the timer; the field keeps the disposed instance, and disposing it again does
     * nothing.
     */
    fun disposeAutoTurnPageTimer() {
        adAutoTurnPageTimerDisposable?.dispose()
    }


    fun disposeLastLineAutoTurnPageTimer() {
        lastLineAutoTurnPageTimerDisposable?.dispose()
    }

    companion object {
        /**
         * Read once in init and reset in onPause, so it applies to a single controller's start.
         */
        var initParagraphId = -1
    }

}
