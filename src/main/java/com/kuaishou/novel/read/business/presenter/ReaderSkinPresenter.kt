/*
 * Applies the reader's skin. On bind, it loads the saved skin from shared preferences into the
 * skin LiveData, then observes that LiveData on the hosting activity's lifecycle. Each skin it
 * receives redraws the read view's page slop, background, style, alpha and pages, resets the
 * initer config, switches immersive mode, and tells the banner ad delegate, auto-read scan view
 * and read view about the skin.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.novel.read.ad.delegate.KnBannerAdDelegate
import com.kuaishou.novel.read.business.KKDNovelIniter
import com.kuaishou.novel.read.data.SkinType
import com.kwai.theater.component.model.event.ReaderUpConfigEvent
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils

class ReaderSkinPresenter : ReaderWrapperPresenter() {
    private fun initStatusBar() {
        activity?.let { activity ->
            AppImmersiveUtils.startImmersiveMode(activity, 0, true)
        }
    }

    /**
     * When upContent is true, chapter content is reloaded through readBook; otherwise the current
     * pages are redrawn in place with upContent(0, true).
     */
    fun onReaderUpConfig(event: ReaderUpConfigEvent) {
        rootView
        readView.upPageSlopSquare()
        readView.upBg()
        readView.upStyle()
        readView.upBgAlpha()
        if (event.upContent) {
            readView.readBook.loadContent()
        } else {
            readView.upContent(0, true)
        }
    }

    override fun doInject() {
        super.doInject()
    }

    override fun onBind() {
        super.onBind()
        initStatusBar()
        // The value is set before observing, so the observer below receives this saved skin once
        // its lifecycle is active, and the first bind applies it.
        menuSettingViewModel.skinLiveData.value = SkinType.getByValue(ReaderSharedPrefUtils.getInstance().skin)
        transRxActivity {
            // "this" is the hosting BaseKSFragmentActivity
            menuSettingViewModel.skinLiveData.observe(this.lifecycleOwner) {
                // A skin change passes false, so it redraws existing pages instead of reloading
                // chapter content.
                onReaderUpConfig(ReaderUpConfigEvent(false))
                KKDNovelIniter.resetConfig()
                // The night skin passes false as the last immersive argument; every other skin
                // passes true, as initStatusBar does.
                if (it === SkinType.night) {
                    AppImmersiveUtils.startImmersiveMode(this.activity, 0, false)
                } else {
                    AppImmersiveUtils.startImmersiveMode(this.activity, 0, true)
                }
                ReaderConfig.getDelegate(KnBannerAdDelegate::class.java)?.onSkinChanged()
                autoReadScanView.applySkin()
                readView?.applySkin(it)
            }
        }
    }
}
