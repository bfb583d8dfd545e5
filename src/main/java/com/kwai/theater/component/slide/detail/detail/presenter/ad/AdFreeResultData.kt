/*
 * Adds no fields of its own, so the result carries only what BaseResultData parses.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.ad

import com.kwai.theater.framework.core.response.model.BaseResultData

class AdFreeResultData : BaseResultData()
