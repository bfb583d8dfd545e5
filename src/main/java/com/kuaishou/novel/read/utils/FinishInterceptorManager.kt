/*
 * Shares one list of finish interceptors among every implementer and asks them, in registration
 * order, whether a finish should be stopped.
 */
package com.kuaishou.novel.read.utils

import com.kuaishou.athena.reader_core.utils.LogUtils
import com.velbeno.utility.CollectionUtils
import java.util.LinkedList

interface FinishInterceptorManager {
    companion object {
        private const val TAG = "FinishInterceptorManager"
        private val finishInterceptorList: MutableList<FinishInterceptor> = LinkedList()
    }

    fun addFinishInterceptor(keyEventInterceptor: FinishInterceptor) {
        // Repeated adds of an equal interceptor are ignored.
        if (!finishInterceptorList.contains(keyEventInterceptor)) {
            finishInterceptorList.add(keyEventInterceptor)
        }
    }

    fun handleFinishIntercept(): Boolean {
        if (CollectionUtils.isEmpty(finishInterceptorList)) {
            return false
        }
        for (interceptor in finishInterceptorList) {
            // A throwing interceptor is logged and skipped; later ones are still asked.
            try {
                if (interceptor.intercept()) {
                    LogUtils.e(TAG, "handleFinishIntercept")
                    // The first true result ends the loop, so later interceptors are not called.
                    return true
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "handleFinishIntercept() error", e)
            }
        }
        return false
    }

    fun removeFinishInterceptor(keyEventInterceptor: FinishInterceptor) {
        // An absent interceptor leaves the list unchanged.
        finishInterceptorList.remove(keyEventInterceptor)
    }

}
