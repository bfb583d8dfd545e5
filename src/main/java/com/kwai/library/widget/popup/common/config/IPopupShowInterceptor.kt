/*
 * Hook called with a popup before it is shown, returning a Boolean decision for that popup.
 */
package com.kwai.library.widget.popup.common.config

import com.kwai.library.widget.popup.common.Popup
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel

/**
 * 弹窗显示拦截器
 */
@API(level = APIAccessLevel.PUBLIC)
interface IPopupShowInterceptor {
    fun intercept(popup: Popup): Boolean
}
