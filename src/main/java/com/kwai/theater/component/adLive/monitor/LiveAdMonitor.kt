/*
 * Turns live-ad events into commercial APM log reports. Each @JvmStatic companion function pins a
 * fixed event id and forwards its arguments to reportCommon. reportCommon builds one
 * LiveAdMonitorInfo message from the stream, user, author and ad ids plus any status or error
 * fields, then hands it to KCLogReporter. No state is kept between calls.
 */
package com.kwai.theater.component.adLive.monitor

import com.kwai.adclient.kscommerciallogger.model.APMType
import com.kwai.theater.component.api.login.AuthErrorCode
import com.kwai.theater.component.model.response.model.LiveDetailInfo
import com.kwai.theater.framework.core.commercial.CommercialAction
import com.kwai.theater.framework.core.commercial.KCLogReporter
import com.kwai.theater.framework.core.commercial.KCReportItem
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo

import kotlin.jvm.JvmStatic

class LiveAdMonitor {
    companion object {
        @JvmStatic
        fun reportLiveAdAuth(
            adInfo: KwaiAdInfo,
            liveStreamId: String,
            authorId: String,
            result: Int,
            error: AuthErrorCode?
        ) {
            // Auth callers pass only ids, so a fresh LiveDetailInfo is filled here; its kwaiUserId
            // is never assigned.
            val liveDetailInfo = LiveDetailInfo()
            liveDetailInfo.liveStreamId = liveStreamId
            liveDetailInfo.authorId = authorId
            // With a null error, errorMsg stays null and is skipped, but errorCode falls back to
            // 0, so the report still carries error code 0.
            reportCommon(
                "xifan_live_ad_auth",
                adInfo,
                liveDetailInfo,
                result,
                error?.errorMsg,
                error?.errorCode ?: 0
            )
        }

        @JvmStatic
        fun reportLiveAdClick(ad: KwaiAdInfo?, liveDetailInfo: LiveDetailInfo) {
            // Click, page and play-end events pass no status or error values, so their reports
            // carry only the ids.
            reportCommon("xifan_live_ad_click", ad, liveDetailInfo)
        }

        @JvmStatic
        fun reportLiveAdPageCreate(ad: KwaiAdInfo?, liveDetailInfo: LiveDetailInfo) {
            reportCommon("xifan_live_ad_page_create", ad, liveDetailInfo)
        }

        @JvmStatic
        fun reportLiveAdPageRender(ad: KwaiAdInfo?, liveDetailInfo: LiveDetailInfo) {
            reportCommon("xifan_live_ad_page_render", ad, liveDetailInfo)
        }

        @JvmStatic
        fun reportLiveAdLongConn(
            ad: KwaiAdInfo?,
            liveDetailInfo: LiveDetailInfo,
            state: Int,
            errorMsg: String,
            errorCode: Int
        ) {
            // State, errorMsg and errorCode are non-null here, so all three are always written,
            // even an empty message or a code of 0.
            reportCommon(
                "xifan_live_ad_long_conn",
                ad,
                liveDetailInfo,
                state,
                errorMsg,
                errorCode
            )
        }

        @JvmStatic
        fun reportLiveAdStartPlay(
            ad: KwaiAdInfo?,
            liveDetailInfo: LiveDetailInfo,
            state: Int,
            errorMsg: String,
            errorCode: Int
        ) {
            reportCommon(
                "xifan_live_ad_start_play",
                ad,
                liveDetailInfo,
                state,
                errorMsg,
                errorCode
            )
        }

        @JvmStatic
        fun reportLiveAdPlayEnd(ad: KwaiAdInfo?, liveDetailInfo: LiveDetailInfo) {
            reportCommon("xifan_live_ad_play_end", ad, liveDetailInfo)
        }

        @JvmStatic
        fun reportLiveAdCommentSend(
            ad: KwaiAdInfo?,
            liveDetailInfo: LiveDetailInfo,
            state: Int,
            errorMsg: String,
            errorCode: Int
        ) {
            reportCommon(
                "xifan_live_ad_comment_send",
                ad,
                liveDetailInfo,
                state,
                errorMsg,
                errorCode
            )
        }

        /**
         * Null in status, errorMsg or errorCode means the caller has nothing to report for that
         * field.
         */
        private fun reportCommon(
            eventId: String,
            adInfo: KwaiAdInfo?,
            detailInfo: LiveDetailInfo,
            status: Int? = null,
            errorMsg: String? = null,
            errorCode: Int? = null
        ) {
            // Catching Throwable means a failure while building or sending a report, even an
            // Error, never reaches the live-ad flow that called in.
            try {
                // A null ad or a null adBaseInfo gives 0L for posId, llsid and creativeId, so a
                // click with no ad reports posId 0.
                val msg = LiveAdMonitorInfo()
                    .setLiveStreamId(detailInfo.liveStreamId)
                    .setKwaiUserId(detailInfo.kwaiUserId)
                    .setAuthorId(detailInfo.authorId)
                    .setPosId(adInfo?.adBaseInfo?.posId ?: 0L)
                    .setLlsid(adInfo?.adBaseInfo?.llsid ?: 0L)
                    .setCreativeId(adInfo?.adBaseInfo?.creativeId ?: 0L)
                    .apply {
                        // Each setter runs only for a non-null value, so absent fields are left
                        // out rather than filled with a default.
                        if (status != null) {
                            setStatus(status)
                        }
                        if (errorMsg != null) {
                            setErrorMsg(errorMsg)
                        }
                        if (errorCode != null) {
                            setErrorCode(errorCode)
                        }
                    }
                // Every event uses the same category, report level 1.0 and EXECUTION_BIZ_TIME
                // type; only the event id and message differ between calls.
                KCLogReporter.reportIfNeed(
                    KCReportItem.obtain()
                        .setCategory(CommercialAction.Category.ad_client_apm_log)
                        .setReportLevel(1.0)
                        .setEventId(eventId)
                        .setReportMsg(msg)
                        .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
                )
            } catch (e: Throwable) {
                // Reporting failures are ignored.
            }
        }
    }
}
