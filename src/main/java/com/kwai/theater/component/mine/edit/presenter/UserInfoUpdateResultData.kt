/*
 * Result type for the profile update; it adds nothing to BaseResultData.
 */
package com.kwai.theater.component.mine.edit.presenter

import com.kwai.theater.framework.core.response.model.BaseResultData

class UserInfoUpdateResultData : BaseResultData() {
}
