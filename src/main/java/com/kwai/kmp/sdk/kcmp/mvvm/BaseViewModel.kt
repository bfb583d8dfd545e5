/*
 * Base for view models bound to a caller context. Destroying one cancels its main-thread
 * coroutines, then destroys the context.
 */
package com.kwai.kmp.sdk.kcmp.mvvm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

abstract class BaseViewModel<T: BaseCallerContext>(val callerContext: T) {

    val mainScope = CoroutineScope(Dispatchers.Main)

    open fun destroy() {
        mainScope.cancel()
        callerContext.destroy()
    }

    fun px2dp(px: Float): Float {
        // For example, 300 px at density 3 gives 100 dp.
        return px / callerContext.pageData.density
    }

    fun dp2px(dp: Float): Float {
        return dp * callerContext.pageData.density
    }
}
