/*
 * Connects the reader view to the ad managers so that banner ads, interstitial ad pages and the ad
 * strategy follow the reader's page, chapter and book changes. doInject must run before onBind,
 * because initAd and the observers use the lateinit adViewModel. onBind resets ad state,
 * initialises the banner manager and ad view model, registers for EventBus, and observes page,
 * book-detail, chapter and ad-action live data. Action codes from the ad view model are sent to
 * the delete, clear-all, strategy-update and next-page handlers. onUnbind unregisters from
 * EventBus, and onDestroy clears both ad managers.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kuaishou.athena.reader_core.ad.AdManagerDelegate
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.novel.read.ad.delegate.KnBannerAdDelegate
import com.kuaishou.novel.read.business.ReadBook
import com.kuaishou.novel.read.business.presenter.ReaderWrapperPresenter
import com.kuaishou.novel.read.ui.entities.ADPage
import com.kuaishou.novel.read.utils.setScrollEnabled
import com.kuaishou.novel.read.utils.stopScroll
import com.kuaishou.novel.read.utils.isInAdPage
import com.kuaishou.novel.read.utils.isInHeaderPage
import com.kuaishou.novel.read.utils.isInTextEndPage
import com.kuaishou.novel.read.utils.isInTextPage
import com.kuaishou.novel.read.utils.curChapter
import com.kuaishou.novel.widget.MoveNextPageEvent
import com.kuaishou.novel.read.utils.runOnUI
import com.kwai.theater.component.novel.delegateimpl.BannerAdManager
import com.kwai.theater.component.novel.read.AdViewModelV2
import com.kwai.theater.component.novel.read.ad.BannerAdDelegateV2
import com.kwai.theater.component.novel.read.ad.ReaderAdManagerV2
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity
import com.velbeno.utility.Log

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReaderAdPresenter : ReaderWrapperPresenter() {
    private lateinit var adViewModel: AdViewModelV2
    private lateinit var bannerAdDelegate: BannerAdDelegateV2
    /**
     * Holds the distinct chapter ids seen through chapterChangedLiveData. Its size decides when
     * the ad strategy is requested again.
     */
    lateinit var hasReadChapterSet: MutableSet<Long>

    companion object {
        private const val TAG = "ReaderAdPresenter"
    }

    init {
        hasReadChapterSet = mutableSetOf()
        // Forwards the banner manager's header-page check and refresh requests to the read view.
        bannerAdDelegate = object : BannerAdDelegateV2 {
            override fun isInHeaderPage(): Boolean {
                return inHeaderPage()
            }

            override fun refresh() {
                updateBottomAdSpace()
            }
        }
    }

    /**
     * 删除当前广告
     */
    fun deleteCurrentAd() {
        // Vertical mode turns the lock and scrolling back on before removing the ad, so the move
        // to the next page can happen. Horizontal mode acts only when the current page is an ad
        // page.
        if (readView.isVertical) {
            readView.isLocked = false
            readView.verticalPage.setScrollEnabled(true)
            ReaderAdManagerV2.currentAdModelRef?.get()?.remove()
            readView.moveToNextPageByAnim()
            // Rebuilds the vertical page's current views so the removed ad's view is dropped.
            readView.verticalPage.updateCurViews()

        } else {
            if (!isInAdPage()) {
                return
            }
            readView.isLocked = false
            ReaderAdManagerV2.currentAdModelRef?.get()?.remove()
            readView.moveToNextPageByAnim()
        }
    }

    private fun inHeaderPage(): Boolean {
        return readView.isInHeaderPage()
    }

    private fun initAd() {
        ReaderConfig.getDelegate(AdManagerDelegate::class.java)?.setBookId(bookId)
        // The activity's hashCode, or 0 without an activity, is the key for the banner manager;
        // onDestroy passes the same key.
        BannerAdManager.init(activity, activity?.hashCode() ?: 0, bannerAdDelegate, bannerView)
        requestAdStrategy()
        adViewModel.initAd()
    }

    private fun isInAdPage(): Boolean {
        return readView.isInAdPage()
    }

    /**
     * 清空所有广告，若在章节末页则跳到下一章，并重新加载内容
     */
    fun onAdAllClear() {
        var pageFactory = readView.pageFactory
        // On a chapter's last page, the reader moves to the next chapter first, so the reload
        // starts there rather than on a page that has been cleared.
        if (pageFactory.isChapterLastIndex) {
            readView.readBook.moveToNextChapter(true)
        }
        var readBook: ReadBook = readView.readBook
        readBook.loadContent()
    }

    fun onAdStrategyUpdate() {
        Log.d(TAG, "onAdStrategyUpdate")
        readView.let {
            // Vertical scrolling is stopped before the reload, so a running fling does not act on
            // pages that are being replaced.
            if (it.isVertical) {
                it.verticalPage.stopScroll()
            }
            it.readBook.loadContent()
        }
    }

    /**
     * EventBus entry point, delivered on the main thread; action code 4 uses the overload below
     * instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMoveNextPage(event: MoveNextPageEvent) {
        readView?.moveToNextPageByAnim()
    }

    fun onMoveNextPage() {
        readView.moveToNextPageByAnim()
    }

    fun preLoadPageAd() {
        runOnUI {
            val pageFactory = readView.pageFactory
            // The next-plus page is checked first, so when both neighbours are ad pages only the
            // next one requests its ad.
            if (pageFactory.nextPlusPage.isAdPage) {
                Logger.d(TAG, "preLoadPageAd nextPlusPage")
                (pageFactory.nextPlusPage as? ADPage)?.pageAdModel
                    ?.requestAd(pageFactory.nextPlusPage.index)
            } else if (pageFactory.prePlusPage.isAdPage) {
                Logger.d(TAG, "preLoadPageAd prePlusPage")
                (pageFactory.prePlusPage as? ADPage)?.pageAdModel
                    ?.requestAd(pageFactory.prePlusPage.index)
            }
        }
    }

    fun requestAdStrategy() {
        var bookId = 0L
        try {
            bookId = this.bookId.toLong()
        } catch (e: Exception) {
        }
        var curChapter = readView.curChapter()
        var chapterId = curChapter?.chapterId ?: -1L
        if (chapterId < 0) {
            chapterId = activity?.intent?.getLongExtra("CHAPTER_ID", 0) ?: chapterId
        }
        var chapterIndex = readView.curChapter()?.index ?: 0
        // The strategy request goes only through ReaderAdManagerV2.
        ReaderAdManagerV2.requestAdStrategy()
    }

    private fun updateBottomAdSpace() {
        readView.updateBottomAdSpace()
    }

    override fun doInject() {
        super.doInject()
        adViewModel = inject("AD_VIEW_MODEL") as AdViewModelV2
    }

    override fun onBind() {
        super.onBind()
        // reset runs before initAd so that ad state left from an earlier bind is cleared first.
        reset()
        initAd()
        // Registering the same subscriber twice makes EventBus throw, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        transRxActivity { act: BaseKSFragmentActivity ->
            //翻页时更新横幅广告状态并预加载广告页
            readViewModel.pageChangedLiveData.observe(act.lifecycleOwner) {
                val isInAdPage = readView.isInAdPage()
                BannerAdManager.setInterstitialAdShowing(isInAdPage)
                // The banner is treated as shown only on text pages and text-end pages. When that
                // holds and a banner view is visible, the bottom ad space is recalculated.
                val pageFlag = readView.isInTextPage() || readView.isInTextEndPage()
                BannerAdManager.pageChanged(pageFlag) {
                    if (pageFlag) {
                        val bannerAdDelegate =
                            ReaderConfig.getDelegate(KnBannerAdDelegate::class.java)
                        if (bannerAdDelegate != null && bannerAdDelegate.hasShowBannerAdView()) {
                            readView.updateBottomAdSpace()
                        }
                    }
                }
                // Ad pages are preloaded only in horizontal paging.
                if (!readView.isVertical) {
                    preLoadPageAd()
                }
            }
            //bookdetail
            readViewModel.bookDetailLiveData.observe(act.lifecycleOwner) {
                // The observer returns early when the book or its id is null, so the delegate
                // keeps its last book id.
                var bookId = it.book?.id ?: return@observe
                ReaderConfig.getDelegate(AdManagerDelegate::class.java)?.setBookId(bookId)
            }

            menuSettingViewModel.chapterChangedLiveData.observe(act.lifecycleOwner) {
                it?.chapterId?.toLong()?.let { chapterId -> hasReadChapterSet.add(chapterId) }
                // Example: with refreshDuration 5, a request is made when the set reaches 5 or 10
                // ids. A repeat chapter leaves the size unchanged, so revisiting a chapter while
                // the size is 5 requests again.
                if (hasReadChapterSet.isNotEmpty() && hasReadChapterSet.size % ReaderAdManagerV2.refreshDuration == 0) {
                    requestAdStrategy()
                }
            }
            adViewModel.actionLiveData.observe(act.lifecycleOwner) {
                // Codes other than 1 to 4 are ignored.
                when (it) {
                    1 -> {
                        //删除当前广告
                        deleteCurrentAd()
                    }

                    2 -> {
                        //清空所有广告
                        onAdAllClear()
                    }

                    3 -> {
                        // 更新广告策略
                        onAdStrategyUpdate()
                    }

                    4 -> {
                        //自动下一页
                        onMoveNextPage()
                    }
                }
            }

        }

    }

    override fun onDestroy() {
        // Both managers are cleared before the base teardown, and the banner manager uses the same
        // key as in initAd.
        ReaderAdManagerV2.clear()
        BannerAdManager.onDestroy(activity?.hashCode() ?: 0)
        super.onDestroy()
    }

    override fun onUnbind() {
        super.onUnbind()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Called from onBind. It clears the page-ad manager and the banner manager without releasing
     * the banner's activity key.
     */
    fun reset() {
        ReaderAdManagerV2.clear()
        BannerAdManager.reset()
    }
}
