/*
 * Wires the novel reader into the app at startup, then opens books through the bridge that this
 * setup installs. initNovel prepares shared preferences and a named config store, builds a
 * ReaderClient with one implementation registered for each delegate interface, and sets
 * ReaderDelegateManager.readerBridge. It then hands off to KKDNovelIniter and ProgressManagerV2.
 * jumpReaderActivity reads that same readerBridge, so it depends on initNovel having run first.
 */
package com.kwai.theater.component.novel.app

import android.app.Application
import android.content.Context

import com.kuaishou.athena.reader_core.ad.AdManagerDelegate
import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kuaishou.athena.reader_core.core.ReaderClient
import com.kuaishou.athena.reader_core.delegate.OnAppDelegate
import com.kuaishou.athena.reader_core.delegate.OnLibNetworkDelegate
import com.kuaishou.athena.reader_core.delegate.OnVoiceBookDelegate
import com.kuaishou.athena.reader_core.delegate.OnVoiceProgressDelegate
import com.kuaishou.novel.read.ad.delegate.KnAdManagerDelegate
import com.kuaishou.novel.read.ad.delegate.KnBannerAdDelegate
import com.kuaishou.novel.read.business.KKDNovelIniter
import com.kuaishou.novel.read.business.ReaderDelegateManager
import com.kuaishou.novel.read.business.delegate.OnHeaderTagDelegate
import com.kuaishou.novel.read.delegate.BookCacheDelegate
import com.kuaishou.novel.read.delegate.BookGradeDelegate
import com.kuaishou.novel.read.network.ReaderNetworkDelegate
import com.kuaishou.novel.reader_core.delegate.OnReadMenuDelegate
import com.kuaishou.novel.reader_core.delegate.OnReadProgressDelegate
import com.kwai.theater.component.novel.delegateimpl.AdManagerDelegateImpl
import com.kwai.theater.component.novel.delegateimpl.BannerAdManager
import com.kwai.theater.component.novel.delegateimpl.OnAppDelegateImpl
import com.kwai.theater.component.novel.delegateimpl.OnHeaderTagDelegateImpl
import com.kwai.theater.component.novel.delegateimpl.OnLibNetworkDelegateImpl
import com.kwai.theater.component.novel.delegateimpl.ReadMenuDelegateImpl
import com.kwai.theater.component.novel.delegateimpl.ReadProgressDelegateImpl
import com.kwai.theater.component.novel.delegateimpl.ReadTimerDelegateImpl
import com.kwai.theater.component.novel.delegateimpl.ReaderNetworkDelegateImpl
import com.kwai.theater.component.novel.delegateimpl.VoiceBookDelegateImpl
import com.kwai.theater.component.novel.delegateimpl.VoiceProgressDelegateImpl
import com.kwai.theater.component.novel.read.NovelInitParams
import com.kwai.theater.component.novel.read.OnReadTimerDelegate
import com.kwai.theater.component.novel.read.ReaderBridgeImpl
import com.kwai.theater.component.novel.read.ad.ReaderAdManagerV2
import com.kwai.theater.component.novel.read.cache.BookDownloadManager
import com.kwai.theater.component.novel.read.dao.progress.ProgressManagerV2
import com.kwai.theater.component.novel.read.grade.BookGradeManager
import com.kwai.theater.component.novel.utils.config.ConfigManager

/**
 * Declared as a Kotlin object, so both functions are called on FTNovelInit directly and need no
 * instance.
 */
object FTNovelInit {

    /**
     * Each step below is called in sequence on the caller's thread, in the order written. Later
     * steps rely on the ones before them, such as the bridge being set after build().
     */
    fun initNovel(application: Application): FTNovelInit {
        // Shared preferences are set up first, before ConfigManager and the reader client that
        // follow.
        ReaderSharedPrefUtils.initSharePref(application)

        // ConfigManager gets the Application and a fixed store name string. It is set up before
        // the reader client is built below.
        ConfigManager.init(application, "th_sp_novel_system_config")

        // Each registerDelegate call pairs an implementation with its interface's Class object.
        // BannerAdManager, ReaderAdManagerV2, BookDownloadManager and BookGradeManager are passed
        // as objects, not constructed, so the same instances are shared. Every other delegate is a
        // new instance created on each initNovel call.
        ReaderClient.Builder(application)
            .initParams(NovelInitParams())
            .registerDelegate(ReaderNetworkDelegate::class.java, ReaderNetworkDelegateImpl())
            .registerDelegate(OnLibNetworkDelegate::class.java, OnLibNetworkDelegateImpl())
            .registerDelegate(OnReadProgressDelegate::class.java, ReadProgressDelegateImpl())
            .registerDelegate(OnVoiceProgressDelegate::class.java, VoiceProgressDelegateImpl())
            .registerDelegate(OnReadMenuDelegate::class.java, ReadMenuDelegateImpl())
            .registerDelegate(OnReadTimerDelegate::class.java, ReadTimerDelegateImpl())
            .registerDelegate(OnAppDelegate::class.java, OnAppDelegateImpl())
            .registerDelegate(OnVoiceBookDelegate::class.java, VoiceBookDelegateImpl())
            .registerDelegate(
                OnHeaderTagDelegate::class.java,
                OnHeaderTagDelegateImpl()
            )
            .registerDelegate(KnBannerAdDelegate::class.java, BannerAdManager)
            .registerDelegate(KnAdManagerDelegate::class.java, ReaderAdManagerV2)
            .registerDelegate(AdManagerDelegate::class.java, AdManagerDelegateImpl())
            .registerDelegate(BookCacheDelegate::class.java, BookDownloadManager)
            .registerDelegate(BookGradeDelegate::class.java, BookGradeManager)
            .build()

        // Assigned only after build() returns. jumpReaderActivity dereferences this field, so it
        // depends on this assignment having happened.
        ReaderDelegateManager.readerBridge = ReaderBridgeImpl()

        // Runs after the client is built and the bridge is set, and receives the same Application.
        KKDNovelIniter.initNovel(application)

        // Progress manager is initialised last, after every other reader component above.
        ProgressManagerV2.init()
        // Returning the object lets a caller use FTNovelInit.initNovel(app) inside an expression
        // or chain on it.
        return this
    }

    /**
     * chapterId may be null, and fromPendant is false when a caller omits it.
     */
    fun jumpReaderActivity(
        context: Context,
        bookId: String,
        chapterId: String?,
        extra: String?,
        fromPendant: Boolean = false
    ) {
        // Goes straight to the bridge installed by initNovel, forwarding context, bookId,
        // chapterId and fromPendant to openReadV2.
        ReaderDelegateManager.readerBridge.openReadV2(context, bookId, chapterId, fromPendant)
    }
}
