package com.kuaishou.novel.read.utils

import android.view.KeyEvent
import com.kuaishou.athena.reader_core.utils.LogUtils
import java.util.LinkedList

/**
 * A screen that lets presenters take its key events: the first registered interceptor that takes
 * a key consumes it.
 */
interface KeyEventInterceptorManager {
    companion object {
        private const val TAG = "KeyEventInterceptorManager"
        private val keyInterceptorList: MutableList<KeyEventInterceptor> = LinkedList()
    }

    fun addKeyInterceptor(interceptor: KeyEventInterceptor) {
        if (!keyInterceptorList.contains(interceptor)) {
            keyInterceptorList.add(interceptor)
        }
    }

    fun handleKeyEventIntercept(keyCode: Int, event: KeyEvent?): Boolean {
        for (interceptor in keyInterceptorList.toList()) {
            try {
                if (interceptor.interceptKeyEvent(keyCode, event)) {
                    return true
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "handleKeyEventIntercept() error", e)
            }
        }
        return false
    }

    fun removeKeyInterceptor(interceptor: KeyEventInterceptor) {
        keyInterceptorList.remove(interceptor)
    }
}
