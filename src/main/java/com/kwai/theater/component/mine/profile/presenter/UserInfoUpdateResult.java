/*
 * Declares a final result type adding nothing to BaseResultData.
 */
package com.kwai.theater.component.mine.profile.presenter;

import com.kwai.theater.framework.core.response.model.BaseResultData;

/**
 * Empty body: all state and behavior is inherited unchanged.
 */
public final class UserInfoUpdateResult extends BaseResultData {
}
