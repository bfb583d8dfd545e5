/*
 * Empty BaseResultData subclass typing the ad-free report response, so only inherited parsing
 * applies.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.ad;

import com.kwai.theater.framework.core.response.model.BaseResultData;

public final class AdFreeReportResult extends BaseResultData {
}
