/*
 * Callbacks that JSLifecycleManager invokes after sending its state event to JS. The app-level
 * pair serves process-wide changes, and the show/hide pair serves a single root view.
 */
package com.kuaishou.krn.lifecycle

import com.facebook.react.bridge.ReactApplicationContext
import com.kuaishou.krn.context.KrnContext
import rootview.KrnRootView

interface JSLifecycleObserver {
    /**
     * 应用在显示
     */
    fun onAppActive(context: ReactApplicationContext)

    /**
     * 应用进入后台
     */
    fun onAppBackground(context: ReactApplicationContext)

    /**
     * JS 业务隐藏
     */
    fun onHide(rootView: KrnRootView, krnContext: KrnContext)

    /**
     * JS 业务显示了
     */
    fun onShow(rootView: KrnRootView, krnContext: KrnContext)
}
