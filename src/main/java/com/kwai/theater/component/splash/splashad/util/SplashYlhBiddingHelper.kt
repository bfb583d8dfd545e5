/*
 * Gathers the bids of one splash ad session by session id and, when the session ends, sends one
 * win or loss notice through that session's adType 4 ad object. Callers add bids with addBid, then
 * call finalizeAndReport or finalizeAndReportError once. Each of these reads the two highest bids,
 * reports at most once and removes the session. Every public method returns at once unless
 * enableWinNotice holds.
 */
package com.kwai.theater.component.splash.splashad.util

import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdSplash
import com.kwai.theater.component.base.ad.union.model.WinNoticeDataModel
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.core.logging.AppEnv
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

object SplashYlhBiddingHelper {
    private const val TAG = "SplashYlhBiddingHelper"

    // 上报使用的广告位 id，开屏广告时切换为开屏广告位
    private var posId: String = "YOUR_YLH_POS_ID"
    /**
     * Each session's list is a synchronized list, so several threads may append to the same
     * session at once.
     */
    private val map: ConcurrentHashMap<String, MutableList<SplashBidInfo>> =
        ConcurrentHashMap()

    /**
     * True only when the host API version is 19 or above and ylhWinNoticeSwitch is on.
     */
    private fun enableWinNotice(): Boolean {
        return AppEnv.HOST_API_VERSION >= 19 && ConfigManagerSingle.getInstance()
            .ylhWinNoticeSwitch()
    }

    fun addBid(
        sessionId: String,
        adType: Int,
        ecpm: Long,
        gdtFeed: IHostGdtAdFeed? = null,
        gdtSplash: IHostGdtAdSplash? = null
    ) {
        if (!enableWinNotice()) return

        // The first bid creates the session's list, and later bids, duplicates included, are
        // appended to it.
        val list = map.getOrPut(sessionId) { Collections.synchronizedList(mutableListOf()) }
        list.add(SplashBidInfo(adType, ecpm, gdtFeed, gdtSplash))

        Logger.d(
            TAG,
            "add sid=$sessionId type=$adType ecpm=$ecpm size=${list.size}"
        )
    }

    fun finalizeAndReport(sessionId: String) {
        if (!enableWinNotice())return


        val top2 = getTop2(sessionId)
        val gdt = pickGdt(sessionId)

        Logger.d(
            TAG,
            "finalize sid=$sessionId top1=${fmt(top2[0])} top2=${fmt(top2[1])} hasGdt=${gdt != null}"
        )

        if (gdt == null) {
            map.remove(sessionId)
            return
        }

        if (gdt is IHostGdtAdSplash) {
            // posId is shared by all sessions, so it is set on every finalize to match the ad type.
            posId = "YOUR_YLH_SPLASH_POS_ID"
        } else {
            posId = "YOUR_YLH_POS_ID"
        }

        val highestBid = top2[0]
        if (highestBid == null) {
            report(gdt, 101, WinNoticeDataModel(0, 0, 5, posId))
            map.remove(sessionId)
            return
        }

        // The top bid decides the notice. AdType 1, 2, 3 or 5 sends status 1 with its ecpm and a
        // third field of 3 or 2, and adType 4 sends status 0 with the runner-up ecpm, or 0 if
        // there is none. For example, bids 4:500 and 3:200 give a win at 500 with a second price
        // of 200. Any other adType sends nothing, though the session is still removed.
        when (highestBid.adType) {
            2, 1 -> {
                Logger.d(TAG, "report loss_inner highest=${highestBid.ecpm}")
                report(gdt, 1, WinNoticeDataModel(highestBid.ecpm, -1, 3, posId))
            }
            3, 5 -> {
                Logger.d(TAG, "report loss_third highest=${highestBid.ecpm}")
                report(gdt, 1, WinNoticeDataModel(highestBid.ecpm, -1, 2, posId))
            }
            4 -> {
                val second = top2[1]?.ecpm ?: 0L
                Logger.d(TAG, "report win highest=${highestBid.ecpm} second=$second")
                report(gdt, 0, WinNoticeDataModel(highestBid.ecpm, second, -1, posId))
            }
        }

        map.remove(sessionId)
    }

    /**
     * The error code maps to a status first (102 to 2, 103 to 101, any other to 10001), and that
     * status replaces the 0 or 1 that finalizeAndReport sends.
     */
    fun finalizeAndReportError(sessionId: String, errorCode: Int) {
        if (!enableWinNotice())return
        val top2 = getTop2(sessionId)
        val gdt = pickGdt(sessionId)
        val status = getErrorLossStatus(errorCode)
        Logger.d(
            TAG,
            "error sid=$sessionId err=$errorCode top1=${fmt(top2[0])} hasGdt=${gdt != null}"
        )
        if (gdt == null) {
            map.remove(sessionId)
            return
        }

        if (gdt is IHostGdtAdSplash) {
            posId = "YOUR_YLH_SPLASH_POS_ID"
        } else {
            posId = "YOUR_YLH_POS_ID"
        }

        val highestBid = top2[0]
        // When there is no bid, or the top bid is adType 4, the notice sends the mapped status
        // with the fixed model 0, 0, 5.
        if (highestBid == null || highestBid.adType == 4) {
            Logger.d(TAG, "error no_competition status=$status")
            report(gdt, status, WinNoticeDataModel(0, 0, 5, posId))
            map.remove(sessionId)
            return
        }

        // getLossADN gives the same codes as finalizeAndReport for adTypes 1, 2, 3 and 5, and 4
        // for any other adType.
        val lossAdn = getLossADN(highestBid.adType)
        Logger.d(TAG, "error loss_adn=$lossAdn highest=${highestBid.ecpm} status=$status")
        report(gdt, status, WinNoticeDataModel(highestBid.ecpm, -1, lossAdn, posId))
        map.remove(sessionId)
    }

    /**
     * Sorts a copy of the list by ecpm, highest first, into two slots that stay null when there
     * are too few bids; equal ecpm values keep insertion order because the sort is stable.
     */
    private fun getTop2(sessionId: String): Array<SplashBidInfo?> {
        val list = map[sessionId]
        val result = arrayOfNulls<SplashBidInfo?>(2)
        if (list.isNullOrEmpty()) return result

        val sorted = list.sortedByDescending { it.ecpm }
        result[0] = sorted[0]
        if (sorted.size > 1) result[1] = sorted[1]
        return result
    }

    /**
     * Takes the first adType 4 bid in insertion order, not the highest one, and prefers its splash
     * object over its feed object.
     */
    private fun pickGdt(sessionId: String): Any? {
        val list = map[sessionId] ?: return null
        return list.firstOrNull { it.adType == 4 }?.let {
            it.gdtSplash ?: it.gdtFeed
        }
    }

    private fun getLossADN(adType: Int): Int {
        return when (adType) {
            1,
            2 -> 3
            3,
            5 -> 2
            else -> 4
        }
    }

    private fun fmt(info: SplashBidInfo?): String {
        return if (info == null) "null" else "${info.adType},${info.ecpm}"
    }

    /**
     * Dispatches on the runtime type and passes the model as JSON text; any other value, null
     * included, is ignored.
     */
    private fun report(ad: Any?, status: Int, model: WinNoticeDataModel) {
        when (ad) {
            is IHostGdtAdSplash -> ad.reportBiddingWinLoss(status, model.toJson().toString())
            is IHostGdtAdFeed -> ad.reportBiddingWinLoss(status, model.toJson().toString())
        }
    }

    private fun getErrorLossStatus(errorCode: Int): Int {
        return when (errorCode) {
            102 -> 2
            103 -> 101
            else -> 10001
        }
    }

    private const val LOAD_ERROR_NO_AD = 102
    private const val LOAD_ERROR_CODE_NOT_COMPETITION = 103
}
