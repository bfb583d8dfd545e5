/*
 * Implements ReaderBridge by delegating to app-level services: the application context, toasts,
 * the settings and reader screens, EventBus posting and stored read-progress records. Book details
 * come from the local shelf repository, whose stored JSON is turned into a Book and delivered
 * through an RxJava Observable. Every method except getJoinBookShelfChapterSize first asks
 * PatchProxy. If that yields a replacement result, or true for void methods, the normal body is
 * skipped.
 */
package com.kwai.theater.component.novel.read

import android.content.Context
import android.os.Bundle
import android.view.View
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.ShowRecommendBookDialogEvent
import com.kuaishou.novel.read.business.delegate.ReaderBridge
import com.kuaishou.novel.read.cache.model.BookCacheReadProgressRecords
import com.kuaishou.novel.reader_core.pendant.IVoiceReaderPendant
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.component.model.event.ReaderBookStatusChangeEvent
import com.kwai.theater.component.novel.read.dao.progress.ReadProgressManager
import com.kwai.theater.component.novel.read.dao.self.ReadShelfBookEntity
import com.kwai.theater.component.novel.read.dao.self.ReadShelfRepository
import com.kwai.theater.component.novel.read.setting.ReaderMoreSettingActivity
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.framework.network.retrofit.consumer.KwaiException
import com.kwai.theater.framework.network.retrofit.gson.KGson
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus

class ReaderBridgeImpl : ReaderBridge {
    override fun createVoicePendantView(activity: BaseKSFragmentActivity): IVoiceReaderPendant {
        val result = PatchProxy.applyOneRefs(activity, this, ReaderBridgeImpl::class.java, "12")
        if (result != PatchProxyResult::class.java) {
            return result as IVoiceReaderPendant
        }
        // Falls through to the ReaderBridge default implementation for the pendant view.
        return super.createVoicePendantView(activity)
    }

    override fun getApplicationContext(): Context {
        val result = PatchProxy.apply(this, ReaderBridgeImpl::class.java, "9")
        if (result != PatchProxyResult::class.java) {
            return result as Context
        }
        // Returns the application object, so callers get an app-wide context rather than an
        // activity context.
        return ServiceProvider.getApplication()
    }

    override fun getBookCacheReadProgressRecords(): BookCacheReadProgressRecords? {
        val result = PatchProxy.apply(this, ReaderBridgeImpl::class.java, "11")
        if (result != PatchProxyResult::class.java) {
            return result as BookCacheReadProgressRecords?
        }
        // The nullable result of ReadProgressManager is passed straight through, so this may be
        // null.
        return ReadProgressManager.getBookCacheReadProgressRecords()
    }

    override fun getKwaiErrorCode(e: Throwable): Int? {
        val result = PatchProxy.applyOneRefs(e, this, ReaderBridgeImpl::class.java, "10")
        if (result != PatchProxyResult::class.java) {
            return result as Int?
        }
        // Only a KwaiException itself yields its error code. Any other Throwable maps to null,
        // even one whose cause is a KwaiException, because the cause is never examined.
        if (e is KwaiException) {
            return e.errorCode
        }
        return null
    }

    override fun getJoinBookShelfChapterSize(): Int {
        return 3
    }

    override fun getLocalBookDetail(bookId: String): Observable<Book> {
        val result = PatchProxy.applyOneRefs(bookId, this, ReaderBridgeImpl::class.java, "6")
        if (result != PatchProxyResult::class.java) {
            @Suppress("UNCHECKED_CAST")
            return result as Observable<Book>
        }
        // Observable.create defers the work, so the repository lookup runs anew for each
        // subscriber and not when this method is called.
        return Observable.create<Book> { emitter ->
            if (PatchProxy.applyVoidTwoRefsWithListener(
                    bookId,
                    emitter,
                    null,
                    ReaderBridgeImpl::class.java,
                    "13"
                )
            ) {
                return@create
            }
            // Both callbacks are anonymous function objects rather than lambdas, each with its own
            // PatchProxy check against its own class.
            ReadShelfRepository.getBookById(
                bookId,
                object : (ReadShelfBookEntity?) -> Unit {
                    override fun invoke(entity: ReadShelfBookEntity?) {
                        if (PatchProxy.applyVoidOneRefs(entity, this, javaClass, "1")) {
                            return
                        }
                        // The entity content is parsed as JSON; a missing entity or a parse failure
                        // goes to subscribers through emitter.onError.
                        val book: Book
                        try {
                            // Gson yields null for null content. Assigning that to the non-null
                            // book throws inside the try, which is how a missing entity reaches
                            // onError.
                            book = KGson.KWAI_GSON.fromJson(
                                entity?.content,
                                Book::class.java
                            )
                        } catch (e: Exception) {
                            emitter.onError(e)
                            return
                        }
                        emitter.onNext(book)
                    }
                },
                object : (Throwable) -> Unit {
                    override fun invoke(e: Throwable) {
                        if (PatchProxy.applyVoidOneRefs(e, this, javaClass, "1")) {
                            return
                        }
                        // Repository failures pass through unchanged as the stream's error.
                        emitter.onError(e)
                    }
                })
            // Runs as soon as getBookById returns, which can be before either callback has fired
            // if the lookup is asynchronous.
            PatchProxy.onMethodExit(ReaderBridgeImpl::class.java, "13")
        }
    }

    override fun notifyBookStatus(event: ReaderBookStatusChangeEvent) {
        if (PatchProxy.applyVoidOneRefs(event, this, ReaderBridgeImpl::class.java, "2")) {
            return
        }
        // Goes to subscribers of the default EventBus, the same bus that notifyShowRecommendDialog
        // posts to.
        EventBus.getDefault().post(event)
    }

    override fun notifyShowRecommendDialog(event: ShowRecommendBookDialogEvent) {
        if (PatchProxy.applyVoidOneRefs(event, this, ReaderBridgeImpl::class.java, "3")) {
            return
        }
        EventBus.getDefault().post(event)
    }

    override fun openMoreSettingPage(context: Context) {
        if (PatchProxy.applyVoidOneRefs(context, this, ReaderBridgeImpl::class.java, "1")) {
            return
        }
        ReaderMoreSettingActivity.launch(context)
    }

    override fun openReadV2(
        context: Context,
        bookId: String,
        chapterId: String?,
        fromShelf: Boolean,
    ): Boolean {
        // Unlike the other methods, the four-argument patch call is made only when
        // PatchProxy.isSupport returns true for this class.
        if (PatchProxy.isSupport(ReaderBridgeImpl::class.java)) {
            val result = PatchProxy.applyFourRefs(
                context,
                bookId,
                chapterId,
                fromShelf,
                this,
                ReaderBridgeImpl::class.java,
                "5"
            )
            if (result != PatchProxyResult::class.java) {
                return result as Boolean
            }
        }
        ReaderActivity.open(context, bookId, chapterId, fromShelf)
        // The return is true whenever the open call returns normally; no outcome of that call is
        // checked.
        return true
    }

    override fun showBubble(
        activity: BaseKSFragmentActivity,
        anchorView: View,
        text: String,
    ) {
        if (PatchProxy.applyVoidThreeRefs(activity, anchorView, text, this, ReaderBridgeImpl::class.java, "4")) {
            return
        }
        // Uses the ReaderBridge default bubble behaviour with the same arguments.
        super.showBubble(activity, anchorView, text)
    }

    override fun showToast(msg: String) {
        if (PatchProxy.applyVoidOneRefs(msg, this, ReaderBridgeImpl::class.java, "8")) {
            return
        }
        // Uses ServiceProvider's context rather than any activity, so the toast does not depend on
        // which screen is showing.
        AppToastUtil.showToast(ServiceProvider.getContext(), msg)
    }

    override fun taskEvent(
        action: String,
        bundle: Bundle?,
    ) {
        // Task events are not handled by this bridge.
        if (PatchProxy.applyVoidTwoRefs(action, bundle, this, ReaderBridgeImpl::class.java, "7")) {
            return
        }
    }
}
