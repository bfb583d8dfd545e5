/*
 * An empty result type, so any parsing comes from BaseResultData.
 */
package com.kwai.theater.component.slide.detail.home.presenter

import com.kwai.theater.framework.core.response.model.BaseResultData

class AdFreeResponse : BaseResultData()
