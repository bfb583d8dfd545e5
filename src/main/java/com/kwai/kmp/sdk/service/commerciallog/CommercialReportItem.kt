/*
 * Describes one commercial log report that is handed to ICommercialLogReporter.report. It carries
 * the category, the message payload, the event id, the tag and the business types, plus three
 * separate sampling rates: one for the fallback log, one for the huidu scene and one for APM2. An
 * item comes from obtain() or the constructor and is filled through setters. Each setter assigns
 * one field and returns this, so the calls chain before the item is passed on.
 */
package com.kwai.kmp.sdk.service.commerciallog

import com.kwai.kmp.sdk.platform.PlatformJSON

/**
 *  Commercial 商业日志上报相关objects定义
 */
open class CommercialReportItem {
    /** 日志分类. 打底使用[CommercialAction.Category]  */
    @CommercialAction.Category
    var category: String =
    CommercialAction.Category.ad_client_apm_log

    /**打底日志上报的上报比例.  默认[ReportLevel.PERCENTAGE_SAMPLING]
     */
    @ReportLevel
    var reportLevel: Double
    = ReportLevel.PERCENTAGE_SAMPLING

    /**呼读场景上报比例.  默认[ReportLevel.FULL_SAMPLING]
     */
    @ReportLevel
    var huiduReportLevel: Double
    = ReportLevel.FULL_SAMPLING

    /** APM2上报的信息  */
    var reportMessage: PlatformJSON? = null

    /** 日志字段 告诉后台的埋点类型, for 打底日志上报.
     */
    var type: RType? = null

    /** 稳定事件id: 表示本次log的唯一id, for 打底日志上报  */
    var eventId: String? = null

    /** 告诉后台的标签信息(可选,可以用于对上报数据进行二次过滤), for 打底日志上报  */
    var tag: String? = null

    /** loid: 暂时可以不填,但是APM2要求必有, 需保证SID&requestId不变. for APM2上报
     */
    var primaryKey: String? = null

    /**
     * 业务类型字段
     */
    var bizType: BusinessType
    = BusinessType.OTHER

    /**
     * (可选)二级业务类型,for APM2上报
     */
    var subBizType: SubBusinessType
    = SubBusinessType.OTHER

    /**
     * APM2上报的采样比例.  默认[ReportLevel.PERCENTAGE_SAMPLING]
     */
    @ReportLevel
    var apmToReLevel: Double
    = ReportLevel.PERCENTAGE_SAMPLING

    /**
     * Converts the text with PlatformJSON.create and replaces any earlier message.
     */
    fun setReportMsg(reportMsg: String): CommercialReportItem {
        this.reportMessage = PlatformJSON.create(reportMsg)
        return this
    }

    /**
     * The annotation names the expected values from CommercialAction.Category, but any string is
     * accepted.
     */
    fun setCategory(@CommercialAction.Category category: String): CommercialReportItem {
        this.category = category
        return this
    }

    fun setTag(tag: String?): CommercialReportItem {
        this.tag = tag
        return this
    }

    fun setEventId(eventId: String?): CommercialReportItem {
        this.eventId = eventId
        return this
    }

    /**
     * Passing null clears the type; RType.OTHER is a ready-made value.
     */
    fun setStatisticalType(type: RType?): CommercialReportItem {
        this.type = type
        return this
    }

    fun setBusinessType(biz: BusinessType): CommercialReportItem {
        this.bizType = biz
        return this
    }

    fun setSubBizType(subBizType: SubBusinessType): CommercialReportItem {
        this.subBizType = subBizType
        return this
    }

    /**
     * 设置打底日志上报的上报比例(默认[reportLevel])
     */
    fun setReportLevel(@ReportLevel reportLevel: Double): CommercialReportItem {
        // Takes a fraction in the style of ReportLevel, for example 0.01 for 1%; this setter does
        // not range-check it.
        this.reportLevel = reportLevel
        return this
    }

    /**
     * 设置呼读场景上报比例(默认[huiduReportLevel])
     */
    fun setHuiduReportLevel(huiduReportLevel: Double): CommercialReportItem {
        // Unlike the other two rate setters, this parameter has no @ReportLevel annotation,
        // although it holds the same kind of fraction.
        this.huiduReportLevel = huiduReportLevel
        return this
    }

    /**
     * 设置APM2上报的采样比率(默认[apmToReLevel])
     */
    fun setApmToReLevel(@ReportLevel apmToReLevel: Double): CommercialReportItem {
        this.apmToReLevel = apmToReLevel
        return this
    }

    /**
     * Prints only category, reportLevel, eventId and bizType, and a null eventId appears as null.
     */
    override fun toString(): String {
        return ("ReportItem{"
                + "category='" + category + '\''
                + ", reportLevel='" + reportLevel + '\''
                + ", eventId='" + eventId + '\''
                + ", bizType='" + bizType + '\''
                + '}')
    }

    companion object {
        /**
         * Returns a fresh item on each call with all defaults, for example category
         * ad_client_apm_log, reportLevel 0.01 and huiduReportLevel 1.0.
         */
        fun obtain(): CommercialReportItem {
            return CommercialReportItem()
        }
    }
}
