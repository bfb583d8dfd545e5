/*
 * Runs when a danmaku delete succeeds. It logs a successful delete, shows a toast, and then adds
 * the danmaku's bulletId to the engine's blocked text ids.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper

import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.core.utils.toast.AppToastUtil

class DanmakuPopHelperDeleteDanmakuOnSuccessClosure1x1(
    private val helper: DanmakuPopHelper,
    private val danmaku: DanmakuData,
    private val detailInfo: DetailInfo
) : SafeRunnable() {
    override fun doTask() {
        helper.logDeleteDanmakuResult(true, danmaku, detailInfo)
        AppToastUtil.showToast(ServiceProvider.getContext(), "已删除")
        // The safe calls turn this step into a no-op when mDanmakuEngin or its settingController
        // is null. The id is passed as a string.
        helper.mDanmakuEngin?.settingController?.addBlockedTextId(danmaku.bulletId.toString())
    }
}
