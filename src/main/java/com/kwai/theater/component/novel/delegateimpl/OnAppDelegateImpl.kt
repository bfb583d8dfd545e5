/*
 * Gives the reader core the app's login state and plain toasts. Custom toasts do nothing, and no
 * typeface is supplied.
 */
package com.kwai.theater.component.novel.delegateimpl

import android.graphics.Typeface
import android.view.View
import com.kuaishou.athena.reader_core.delegate.OnAppDelegate
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.toast.AppToastUtil

class OnAppDelegateImpl : OnAppDelegate {
    override fun isLogin(): Boolean {
        return LoginManager.getInstance().isLogin
    }

    override fun showToast(msg: String) {
        // Blank or whitespace-only messages show no toast.
        if (msg.isNotBlank()) {
            AppToastUtil.showToast(ServiceProvider.getContext(), msg)
        }
    }

    /**
     * Empty body, so custom toast requests are silently ignored.
     */
    override fun showCustomToast(
        customView: View,
        xOffset: Int,
        yOffset: Int,
        gravity: Int,
        duration: Int
    ) {
    }

    /**
     * Always null, meaning no custom typeface is offered.
     */
    override fun getTypeFace(): Typeface? = null
}
