/*
 * Builds a WsdReportData object each time create is called.
 */
package com.kwai.sdk.wsd.interfaces

import com.kwai.sdk.wsd.model.WsdReportData

interface IReportDataFactory {

    fun create(): WsdReportData
}
