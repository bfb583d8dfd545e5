/*
 * Handles a successful danmaku deletion as a SafeRunnable: it logs the success through
 * DanmakuPopHelper, shows an "已删除" toast, then adds the deleted bullet's id to the engine's
 * blocked text ids.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper

import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.core.utils.toast.AppToastUtil

internal class DanmuDeleteSuccessTask(
    private val helper: DanmakuPopHelper,
    private val danmaku: DanmakuData,
    private val detailInfo: DetailInfo
) : SafeRunnable() {
    override fun doTask() {
        helper.logDeleteDanmakuResult(true, danmaku, detailInfo)

        AppToastUtil.showToast(ServiceProvider.getContext(), "已删除")
        // The safe calls skip blocking when the helper has no engine or no settings controller;
        // the numeric bullet id is passed in its string form.
        helper.mDanmakuEngin?.settingController?.addBlockedTextId(danmaku.bulletId.toString())
    }
}
