/*
 * Sets up the novel reader for the app and opens books through it. init must run once before
 * openBook. It prepares shared preferences and config storage first, then builds a ReaderClient
 * that maps each reader interface to this app's implementation. After that it installs the reader
 * bridge and runs the remaining novel and progress-store setup. openBook depends on the bridge
 * that init installs.
 */
package com.kwai.theater.component.novel.app

import android.app.Application
import android.content.Context
import com.kuaishou.athena.reader_core.ad.AdManagerDelegate
import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kuaishou.athena.reader_core.core.ReaderClient
import com.kuaishou.athena.reader_core.delegate.OnAppDelegate
import com.kuaishou.athena.reader_core.delegate.OnLibNetworkDelegate
import com.kuaishou.athena.reader_core.delegate.OnNetworkDelegate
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
import com.kwai.theater.component.novel.delegateimpl.AppDelegateImpl
import com.kwai.theater.component.novel.delegateimpl.BannerAdManager
import com.kwai.theater.component.novel.delegateimpl.LibNetworkDelegateImpl
import com.kwai.theater.component.novel.delegateimpl.NetworkDelegateImpl
import com.kwai.theater.component.novel.delegateimpl.OnHeaderTagDelegateImpl
import com.kwai.theater.component.novel.delegateimpl.ReadMenuDelegateImpl
import com.kwai.theater.component.novel.delegateimpl.ReadProgressDelegateImpl
import com.kwai.theater.component.novel.delegateimpl.ReadTimerDelegateImpl
import com.kwai.theater.component.novel.delegateimpl.ReaderNetworkDelegateImpl
import com.kwai.theater.component.novel.delegateimpl.VoiceBookDelegateImpl
import com.kwai.theater.component.novel.delegateimpl.VoiceProgressDelegateImpl
import com.kwai.theater.component.novel.read.NovelInitParamsImpl
import com.kwai.theater.component.novel.read.ReadTimer
import com.kwai.theater.component.novel.read.ReaderBridgeImpl
import com.kwai.theater.component.novel.read.ad.ReaderAdManagerV2
import com.kwai.theater.component.novel.read.cache.BookDownloadManager
import com.kwai.theater.component.novel.read.dao.progress.ProgressDaoManager
import com.kwai.theater.component.novel.read.grade.GradeDelegate
import com.kwai.theater.component.novel.utils.config.ConfigManager

object NovelReaderInitializer {
    // 注册小说阅读依赖并完成初始化。
    fun init(app: Application): NovelReaderInitializer {
        // Preference and config storage are set up first, so they exist before the client is built
        // and before any later step runs.
        ReaderSharedPrefUtils.initSharePref(app)
        // The string names the config store that ConfigManager opens for novel system settings.
        ConfigManager.init(app, "th_sp_novel_system_config")
        // Each registerDelegate call links an interface class to the object that implements it.
        // BannerAdManager, ReaderAdManagerV2, BookDownloadManager and GradeDelegate are Kotlin
        // objects, so they are shared singletons. Every other implementation is a new instance
        // each time init is called.
        ReaderClient.Builder(app)
            .initParams(NovelInitParamsImpl())
            .registerDelegate(OnNetworkDelegate::class.java, NetworkDelegateImpl())
            .registerDelegate(ReaderNetworkDelegate::class.java, ReaderNetworkDelegateImpl())
            .registerDelegate(OnLibNetworkDelegate::class.java, LibNetworkDelegateImpl())
            .registerDelegate(OnReadProgressDelegate::class.java, ReadProgressDelegateImpl())
            .registerDelegate(OnVoiceProgressDelegate::class.java, VoiceProgressDelegateImpl())
            .registerDelegate(OnReadMenuDelegate::class.java, ReadMenuDelegateImpl())
            .registerDelegate(ReadTimer::class.java, ReadTimerDelegateImpl())
            .registerDelegate(OnAppDelegate::class.java, AppDelegateImpl())
            .registerDelegate(OnVoiceBookDelegate::class.java, VoiceBookDelegateImpl())
            .registerDelegate(OnHeaderTagDelegate::class.java, OnHeaderTagDelegateImpl())
            .registerDelegate(KnBannerAdDelegate::class.java, BannerAdManager)
            .registerDelegate(KnAdManagerDelegate::class.java, ReaderAdManagerV2)
            .registerDelegate(AdManagerDelegate::class.java, AdManagerDelegateImpl())
            .registerDelegate(BookCacheDelegate::class.java, BookDownloadManager)
            .registerDelegate(BookGradeDelegate::class.java, GradeDelegate)
            .build()
        // openBook fetches this bridge from ReaderDelegateManager, so this call must come before
        // any book is opened.
        ReaderDelegateManager.setReaderBridge(ReaderBridgeImpl())
        // Runs after the client has been built, so it can use the delegates registered above.
        KKDNovelIniter.initNovel(app)
        ProgressDaoManager.init()
        // Returns the initializer itself, so a caller can chain openBook straight after init.
        return this
    }

    /**
     * Opens a book by passing the id, readExtra and the chapter-comment flag to the bridge's
     * openReadV2.
     */
    fun openBook(
        context: Context,
        bookId: String,
        readExtra: String?,
        extraInfo: String?,
        openChapterComment: Boolean
    ) {
        // Uses the bridge that init registered; call init before this method.
        ReaderDelegateManager.getReaderBridge()
            .openReadV2(context, bookId, readExtra, openChapterComment)
    }
}
