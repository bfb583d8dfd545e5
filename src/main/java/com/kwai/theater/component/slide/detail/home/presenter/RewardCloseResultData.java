/*
 * Result type for the ad-free report; all parsing comes from BaseResultData.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import com.kwai.theater.framework.core.response.model.BaseResultData;

public final class RewardCloseResultData extends BaseResultData {
}
