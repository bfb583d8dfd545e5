/*
 * A SafeRunnable whose doTask shows a fixed "删除失败" toast through the app-wide context after a
 * danmaku deletion fails; it holds no state.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper

import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.core.utils.toast.AppToastUtil

internal class DanmuDeleteErrorTask : SafeRunnable() {
    override fun doTask() {
        AppToastUtil.showToast(ServiceProvider.getContext(), "删除失败")
    }
}
