package com.kwai.kmp.sdk.service.commerciallog

import com.kwai.kmp.sdk.service.IBaseService

/**
 * 外部商业化日志相关上报接口
 */
interface ICommercialLogReporter: IBaseService {
    /**
     * 上报item中的数据.
     *
     * @param reportItem 上报内容
     * @see CommercialReportItem.setCategory
     * @see CommercialAction.Category
     */
    fun report(reportItem: CommercialReportItem)
    companion object {
        // Fixed service name string, equal to this interface's simple name.
        val serviceName: String = "ICommercialLogReporter"
    }
}
