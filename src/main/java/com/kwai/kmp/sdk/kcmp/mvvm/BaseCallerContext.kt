/*
 * Carries page data and lifecycle state shared with view models. setLifeStatus publishes each
 * status to observers and changes isActive only on didAppear and didDisappear.
 */
package com.kwai.kmp.sdk.kcmp.mvvm

import com.kwai.kcmp.core.pager.PageData

open class BaseCallerContext() {

    /**
     * Must be assigned before BaseViewModel converts pixels, or reading it throws.
     */
    internal lateinit var pageData: PageData

    internal var pageId: String? = null

    var destroyCallback: (()->Unit)? = null

    // 容器是否激活
    var isActive: Boolean = false

    // 容器生命周期
    val lifeStatus = ObservableState(PageLifeStatus.unknown)

    fun setLifeStatus(status: PageLifeStatus) {
        lifeStatus.value = status
        if (status == PageLifeStatus.didAppear) {
            isActive = true
        } else if (status == PageLifeStatus.didDisappear) {
            isActive = false
        }
    }

    fun callbackDestroy() {
        destroyCallback?.invoke()
    }

    open fun destroy() {}
}
