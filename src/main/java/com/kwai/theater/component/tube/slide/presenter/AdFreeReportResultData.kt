/*
 * Declares the ad-free report's result type, adding nothing to BaseResultData.
 */
package com.kwai.theater.component.tube.slide.presenter

import com.kwai.theater.framework.core.response.model.BaseResultData

class AdFreeReportResultData : BaseResultData()
