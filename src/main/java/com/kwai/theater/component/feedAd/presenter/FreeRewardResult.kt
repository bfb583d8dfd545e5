/*
 * Result type for the free-reward request, with no fields beyond BaseResultData.
 */
package com.kwai.theater.component.feedAd.presenter

import com.kwai.theater.framework.core.response.model.BaseResultData

class FreeRewardResult : BaseResultData()
