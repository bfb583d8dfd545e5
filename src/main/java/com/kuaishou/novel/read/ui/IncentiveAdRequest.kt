/*
 * Asks the registered ad manager delegate for an incentive ad with the given strategy. If the
 * request throws any Exception, it shows a toast saying content failed to load and asking the user
 * to check the network.
 */
package com.kuaishou.novel.read.ui

import com.kuaishou.athena.reader_core.delegate.OnAppDelegate
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.novel.read.ad.delegate.KnAdManagerDelegate
import com.kuaishou.novel.read.ad.strategy.AdStrategy

suspend fun showIncentiveAd(
    curAdStrategy: AdStrategy
) {
    try {
        ReaderConfig.getDelegate(KnAdManagerDelegate::class.java)?.requestIncentiveAd(curAdStrategy)
    } catch (e: Exception) {
        ReaderConfig.getDelegate(OnAppDelegate::class.java)?.showToast("内容加载失败，请检查网络")
    }
}
