/*
 * Handles a successful danmaku deletion. It logs the result as a success, shows a confirmation
 * toast, then adds the deleted bullet's id to the engine's blocked text ids so that bullet stops
 * showing.
 */
package com.kwai.theater.component.danmaku.helper

import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.component.model.response.model.CtAdTemplate
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.core.utils.toast.AppToastUtil

class DanmakuPopHelperDeleteDanmakuOnSuccessClosure1x1(
    private val helper: DanmakuPopHelper,
    private val danmaku: DanmakuData,
    private val ctAdTemplate: CtAdTemplate
) : SafeRunnable() {
    /**
     * The blocking step uses safe calls, so with no engine or no setting controller only the log
     * and the toast take effect.
     */
    override fun doTask() {
        helper.logDeleteDanmakuResult(true, danmaku, ctAdTemplate)
        AppToastUtil.showToast(ServiceProvider.getContext(), "已删除")
        // Hide the deleted danmaku from the running engine
        helper.mDanmakuEngin?.getSettingController()?.addBlockedTextId(danmaku.bulletId.toString())
    }
}
