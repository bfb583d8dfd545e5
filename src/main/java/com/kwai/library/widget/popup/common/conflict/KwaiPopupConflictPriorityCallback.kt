package com.kwai.library.widget.popup.common.conflict

import androidx.annotation.UiThread
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel

/**
 * 弹窗优先级的关注事件
 */
@API(level = APIAccessLevel.PUBLIC)
interface KwaiPopupConflictPriorityCallback {

    /**
     * 获取当前弹窗优先级
     */
    val priority: Int

    /**
     * 是否处于可用状态
     */
    val isValid: Boolean

    /**
     * 通知弹窗可以展示
     */
    @UiThread
    fun continueToShow()
}
