/*
 * Collects bids from several ad sources for each session id and, when the session ends, sends one
 * win or loss notice to the session's YLH ad. That ad is the gdtAd of the first bid whose adType
 * is 4. addBid appends to a per-session synchronized list held in a ConcurrentHashMap.
 * finalizeAndReport or finalizeAndReportError then ranks the bids by ecpm, chooses the report case
 * and removes the session. Every public method returns at once unless the host API version is at
 * least 19 and the remote switch is on.
 */
package com.kwai.theater.component.feedAd.banner.util

import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed
import com.kwai.theater.component.base.ad.union.model.WinNoticeDataModel
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.core.logging.AppEnv
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * 按会话收集 Banner 出价，结束时向优量汇广告上报竞胜/竞败
 */
object BannerYlhBiddingHelper {

    private const val TAG = "BannerYlhBiddingHelper"

    /**
     * Readers copy or search each list inside synchronized(list), because iterating a synchronized
     * list is not locked by the list itself.
     */
    private val biddingMap = ConcurrentHashMap<String, MutableList<BannerBidInfo>>()

    private val posId = "YOUR_GDT_POS_ID"


    /**
     * Duplicate bids for the same session are all kept; nothing de-duplicates them.
     */
    fun addBid(sessionId: String, adType: Int, ecpm: Long, gdtAd: IHostGdtAdFeed? = null) {

        if (!enableWinNotice()) {
            return
        }

        // getOrPut creates the list for a new session; the list itself is synchronized.
        val list = biddingMap.getOrPut(sessionId) { Collections.synchronizedList(mutableListOf<BannerBidInfo>()) }
        list.add(BannerBidInfo(adType, ecpm, gdtAd))
        Logger.d(TAG, "addBid sid=$sessionId type=$adType ecpm=$ecpm size=${list.size}")
    }

    /**
     * This is evaluated on every call rather than cached.
     */
    private fun enableWinNotice(): Boolean {
        return AppEnv.HOST_API_VERSION >= 19 &&
                ConfigManagerSingle.getInstance().ylhWinNoticeSwitch()
    }

    // 按 ecpm 从高到低取前两名
    private fun getTop2(sessionId: String): Array<BannerBidInfo?> {
        val list = biddingMap[sessionId]
        val result = arrayOfNulls<BannerBidInfo>(2)
        if (list.isNullOrEmpty()) return result
        // The copy is made under the list's lock, so sorting cannot race with addBid and does not
        // reorder the stored list.
        val sorted = synchronized(list) { list.toMutableList() }
        // The comparator returns -1 when o1 has the larger ecpm, so the order is descending.
        // Because sortWith is stable, equal ecpm values keep their insertion order: bids 50, 80a,
        // 80b sort to 80a, 80b, 50.
        sorted.sortWith { o1, o2 -> if (o1.ecpm == o2.ecpm) 0 else if (o1.ecpm < o2.ecpm) 1 else -1 }

        result[0] = sorted[0]
        if (sorted.size > 1) result[1] = sorted[1]
        return result
    }

    // adType 4 为优量汇出价；1、2 为内部广告，3、5 为三方广告
    fun finalizeAndReport(sessionId: String) {

        if (!enableWinNotice()) {
            return
        }
        val top2 = getTop2(sessionId)
        // This is null when the session has no adType-4 bid or when that bid was added without an
        // ad.
        val ylhAd = biddingMap[sessionId]?.let { synchronized(it) { it.find { b -> b.adType == 4 } } }?.gdtAd

        val top1Str = top2[0]?.let { "${it.adType},${it.ecpm}" } ?: "null"
        val top2Str = top2[1]?.let { "${it.adType},${it.ecpm}" } ?: "null"
        Logger.d(
            TAG,
            "finalize sid=$sessionId top1=$top1Str top2=$top2Str hasGdt=${ylhAd != null}"
        )

        // With no YLH ad there is nothing to notify, so the session is simply dropped.
        if (ylhAd == null) {
            biddingMap.remove(sessionId)
            return
        }


        if (top2[0] == null) {
            Logger.d(TAG, "report no_competition")
            ylhAd.reportBiddingWinLoss(
                101,
                WinNoticeDataModel(
                    0,
                    0,
                    5,
                    posId
                ).toJson().toString()
            )
            biddingMap.remove(sessionId)
            return
        }


        // An adType outside 1 to 5 matches no branch below, so nothing is reported, but the
        // session is still removed.
        val highest = top2[0]!!
        when (highest.adType) {
            2,
            1 -> {
                Logger.d(TAG, "report loss_inner highest=${highest.ecpm}")
                // Loss reports carry the winner's ecpm and -1 as the second price. Only the third
                // argument differs between the inner branch (3) and the third-party branch (2).
                ylhAd.reportBiddingWinLoss(
                    1,
                    WinNoticeDataModel(
                        highest.ecpm,
                        -1L,
                        3,
                        posId
                    ).toJson().toString()
                )
            }

            3,
            5 -> {
                Logger.d(TAG, "report loss_third highest=${highest.ecpm}")
                ylhAd.reportBiddingWinLoss(
                    1,
                    WinNoticeDataModel(
                        highest.ecpm,
                        -1L,
                        2,
                        posId
                    ).toJson().toString()
                )
            }

            4 -> {
                // The runner-up's ecpm becomes the second price, or 0 when the YLH bid was the
                // only one. For example, bids 120 (type 4) and 90 (type 1) report 120 and 90.
                val secondPrice = top2[1]?.ecpm ?: 0L
                Logger.d(TAG, "report win highest=${highest.ecpm} second=$secondPrice")
                ylhAd.reportBiddingWinLoss(
                    0,
                    WinNoticeDataModel(
                        highest.ecpm,
                        secondPrice,
                        -1,
                        posId
                    ).toJson().toString()
                )
            }
        }

        biddingMap.remove(sessionId)
    }

    fun finalizeAndReportError(sessionId: String, errorCode: Int) {

        if (!enableWinNotice()) {
            return
        }
        val top2 = getTop2(sessionId)
        val ylhAd = biddingMap[sessionId]?.let { synchronized(it) { it.find { b -> b.adType == 4 } } }?.gdtAd
        Logger.d(
            TAG,
            "finalize error sid=$sessionId err=$errorCode top1=${top2[0]?.adType},${top2[0]?.ecpm} top2=${top2[1]?.adType},${top2[1]?.ecpm} hasGdt=${ylhAd != null}"
        )

        if (ylhAd == null) {
            biddingMap.remove(sessionId)
            return
        }

        // The status passed to reportBiddingWinLoss comes from the error code and not from the
        // ranking.
        val errorStatus = getErrorLossStatus(errorCode)
        val highest = top2[0]

        // When the YLH bid itself ranks first, the notice carries zero prices and no competitor's
        // ecpm.
        if (highest == null || highest.adType == 4) {
            Logger.d(TAG, "report error NoBid")
            ylhAd.reportBiddingWinLoss(
                errorStatus,
                WinNoticeDataModel(
                    0,
                    0,
                    5,
                    posId
                ).toJson().toString()
            )
        } else {
            // This uses the same mapping as finalizeAndReport. The else branch yields 4 only for
            // types other than 1 to 5, because adType 4 cannot reach this point.
            val lossAdnType = when (highest.adType) {
                1,
                2 -> 3

                3,
                5 -> 2

                else -> 4
            }
            Logger.d(TAG, "report error highest=${highest.ecpm} lossAdn=$lossAdnType")
            ylhAd.reportBiddingWinLoss(
                errorStatus,
                WinNoticeDataModel(
                    highest.ecpm,
                    -1,
                    lossAdnType,
                    posId
                ).toJson().toString()
            )
        }

        // Removing the session here means a repeated finalize for the same id finds no YLH ad and
        // returns without reporting.
        biddingMap.remove(sessionId)
    }

    // 将竞价错误码映射为上报状态
    private fun getErrorLossStatus(errorCode: Int): Int {
        // Worked cases: 102 maps to 2, 103 maps to 101, and any other code, such as 0, maps to
        // 10001.
        return when (errorCode) {
            102 -> 2
            103 -> 101
            else -> 10001
        }
    }
}
