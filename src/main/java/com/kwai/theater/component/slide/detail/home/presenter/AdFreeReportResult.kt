/*
 * Response type with no fields beyond those of BaseResultData.
 */
package com.kwai.theater.component.slide.detail.home.presenter

import com.kwai.theater.framework.core.response.model.BaseResultData

class AdFreeReportResult : BaseResultData() {
}
