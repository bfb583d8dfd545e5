/*
 * Result type for the profile update reply, adding nothing to BaseResultData.
 */
package com.kwai.theater.component.mine.profile.presenter;

import com.kwai.theater.framework.core.response.model.BaseResultData;

public final class UserInfoUpdateResultData extends BaseResultData {
}
