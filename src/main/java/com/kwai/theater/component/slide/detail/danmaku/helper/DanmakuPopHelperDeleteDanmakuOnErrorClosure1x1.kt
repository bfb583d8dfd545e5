/*
 * Runs when a danmaku delete fails. It shows a toast through the context from ServiceProvider and
 * does nothing else.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper

import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.core.utils.toast.AppToastUtil

class DanmakuPopHelperDeleteDanmakuOnErrorClosure1x1 : SafeRunnable() {
    override fun doTask() {
        AppToastUtil.showToast(ServiceProvider.getContext(), "删除失败")
    }
}
