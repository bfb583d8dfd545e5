/*
 * Shows a toast reporting that a danmaku deletion failed; it holds no state and only needs the
 * application context.
 */
package com.kwai.theater.component.danmaku.helper

import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.core.utils.toast.AppToastUtil

class DanmakuPopHelperDeleteDanmakuOnErrorClosure1x1 : SafeRunnable() {
    override fun doTask() {
        AppToastUtil.showToast(ServiceProvider.getContext(), "删除失败")
    }
}
