/*
 * Supplies the reader core's app-level hooks from the host framework: login state comes from the
 * shared login manager, and non-blank messages are shown as toasts using the application context.
 */
package com.kwai.theater.component.novel.delegateimpl

import android.graphics.Typeface
import android.view.View
import com.kuaishou.athena.reader_core.delegate.OnAppDelegate
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.toast.ToastUtils

internal class AppDelegateImpl : OnAppDelegate {
    override fun isLogin(): Boolean {
        return LoginManager.getInstance().isLogin
    }

    override fun showToast(msg: String) {
        // Whitespace-only text counts as blank, so a message such as "  " shows no toast.
        if (!msg.isBlank()) {
            ToastUtils.show(ServiceProvider.getContext(), msg)
        }
    }

    override fun showCustomToast(view: View, yOffset: Int, duration: Int, width: Int, height: Int) {
    }

    override fun getTypeFace(): Typeface? {
        return null
    }
}
