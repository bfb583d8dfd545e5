/*
 * Translates a KMP commercial log item into the framework's commercial log builder and passes it
 * to CommercialReporter. Business, sub-business and category values are matched to enum constants
 * by name, and the platform result is forwarded only when it is a JSONObject.
 */
package com.kwai.theater.component.kmp.commerciallog

import com.kwai.adclient.kscommerciallogger.model.BusinessType
import com.kwai.adclient.kscommerciallogger.model.LogReportMode
import com.kwai.adclient.kscommerciallogger.model.SubBusinessType
import com.kwai.kmp.sdk.service.commerciallog.CommercialLogItem
import com.kwai.kmp.sdk.service.commerciallog.CommercialLogService
import com.kwai.theater.framework.core.commercial.CommercialAction
import com.kwai.theater.framework.core.commercial.CommercialReporter

import org.json.JSONObject

class CommercialLogReporter : CommercialLogService {
    override fun log(item: CommercialLogItem) {
        val logReportMode: LogReportMode = LogReportMode.DEFAULT

        // Only the JSON extraction below is inside try, so if any of these name lookups rejects a
        // value, the exception leaves log and nothing is reported.
        val businessType: BusinessType =
            BusinessType.valueOf(item.businessType.value)
        val subBusinessType: SubBusinessType =
            SubBusinessType.valueOf(item.subBusinessType.value)
        val jsonData: JSONObject? =
            try {
                val data = item.platformResult?.data
                // A null platformResult, null data or any non-JSONObject value gives null JSON
                // data instead of an error.
                if (data is JSONObject) {
                    data
                } else
                    null
            } catch (ignore: Throwable) {
                null
            }

        val reportItem = com.kwai.theater.framework.core.commercial.CommercialLogBuilder.create()
            .setPageId(item.pageId)
            .setPhotoId(item.photoId)
            .setCategory(CommercialAction.Category.valueOf(item.category))
            .setLogReportMode(logReportMode)
            .setExtraInfo(item.extraInfo)
            .setAdId(item.adId)
            .setUnitId(item.unitId)
            .setBusinessType(businessType)
            .setSubBusinessType(subBusinessType)
            .setJsonData(jsonData)
        // The builder itself is handed to report; no separate build call happens here.
        CommercialReporter.report(reportItem)
    }
}
