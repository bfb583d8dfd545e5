/*
 * Base page container that builds a caller context and view model on init, then records each
 * overridden lifecycle callback in callerContext.lifeStatus. willInit calls onCreateCallerContext
 * before onCreateViewModel and fills pageId and pageData in between, so the view model receives an
 * already populated context. contextParam resolves the page's parameter map from
 * ContextParamManager through an index read from pageData.params, and pageWillDestroy releases
 * that entry. Pager events named updateData are unpacked into a key and a value for onUpdateData.
 */
package com.kwai.kmp.sdk.kcmp

import androidx.compose.runtime.internal.StabilityInferred
import com.kwai.kcmp.compose.KCMPContainer
import com.kwai.kcmp.core.nvi.serialization.json.JSONObject
import com.kwai.kmp.sdk.components.logger.Logger
import com.kwai.kmp.sdk.kcmp.mvvm.BaseCallerContext
import com.kwai.kmp.sdk.kcmp.mvvm.BaseViewModel
import com.kwai.kmp.sdk.kcmp.mvvm.PageLifeStatus

@StabilityInferred(parameters = 0)
public abstract class THKCMPContainer<T : BaseCallerContext, V : BaseViewModel<T>> :
    KCMPContainer() {

    public companion object {
        public val TAG: String = "THKCMPContainer"
    }

    public lateinit var callerContext: T

    public lateinit var vm: V

    public var paramIdx: Int = 0
    private var contextParamValue: Map<String, Any>? = null
    /**
     * This is resolved on first read and then cached. It throws if the index is missing or not
     * positive, or if nothing is stored under it, so it must not be read before pageData carries
     * the index.
     */
    public val contextParam: Map<String, Any>
        get() {
            if (contextParamValue == null || paramIdx == 0) {
                paramIdx = pageData.params.optInt(ContextParamManager.contextParamKey)
                if (paramIdx <= 0) throw RuntimeException("failed to get param index")
                // This reads without removing, so the entry survives repeated resolution;
                // pageWillDestroy removes it instead.
                contextParamValue = ContextParamManager.getParam(paramIdx, false)
                if (contextParamValue == null) throw RuntimeException("failed to get context param")
            }
            return contextParamValue ?: emptyMap()
        }

    override fun willInit() {
        super.willInit()
        callerContext = onCreateCallerContext()
        callerContext.pageId = pagerId
        callerContext.pageData = pageData
        vm = onCreateViewModel(callerContext)
        callerContext.lifeStatus = PageLifeStatus.willInit
        Logger.d(TAG, "page:$pagerId init")
    }

    override fun didInit() {
        super.didInit()
        callerContext.lifeStatus = PageLifeStatus.didInit
    }

    override fun willMoveToParentComponent() {
        super.willMoveToParentComponent()
        callerContext.lifeStatus = PageLifeStatus.willMoveToParent
    }

    override fun willRemoveFromParentView() {
        super.willRemoveFromParentView()
        callerContext.lifeStatus = PageLifeStatus.willRemoveFromParent
    }

    override fun viewWillLoad() {
        super.viewWillLoad()
        callerContext.lifeStatus = PageLifeStatus.willLoad
    }

    override fun viewWillUnload() {
        super.viewWillUnload()
        callerContext.lifeStatus = PageLifeStatus.willUnload
    }

    override fun pageDidAppear() {
        super.pageDidAppear()
        callerContext.lifeStatus = PageLifeStatus.didAppear
        Logger.d(TAG, "page:$pagerId appear")
    }

    override fun pageDidDisappear() {
        super.pageDidDisappear()
        callerContext.lifeStatus = PageLifeStatus.didDisappear
        Logger.d(TAG, "page:$pagerId disappear")
    }

    override fun pageWillDestroy() {
        super.pageWillDestroy()
        callerContext.lifeStatus = PageLifeStatus.willDestroy
        // If contextParam was never read, paramIdx is still 0, and removing key 0 has no effect
        // because putParam never issues it.
        ContextParamManager.removeParam(paramIdx)
        Logger.d(TAG, "page:$pagerId destroy")
    }

    public abstract fun onCreateCallerContext(): T
    public abstract fun onCreateViewModel(callerContext: T): V

    override fun onReceivePagerEvent(pagerEvent: String, eventData: JSONObject) {
        super.onReceivePagerEvent(pagerEvent, eventData)
        if (pagerEvent == "updateData") {
            val updateArray = eventData.optJSONArray("updateData")
            Logger.d(TAG, "updateArray = $updateArray")
            // The event must carry a two-element array such as ["beforeDestroy", true]; any other
            // length is dropped without logging.
            if (updateArray != null && updateArray.length() == 2) {
                val key = updateArray.optString(0)
                val data = updateArray.opt(1)
                if (key == null || data == null) {
                    Logger.e(TAG, "invalid data sent to kcmp:$eventData")
                } else {
                    onUpdateData(key, data)
                }
            }
        }
    }

    /**
     * Only the beforeDestroy key has an effect, and its value is ignored; all other keys do
     * nothing.
     */
    public fun onUpdateData(key: String, value: Any) {
        when (key) {
            "beforeDestroy" -> vm.callerContext.lifeStatus = PageLifeStatus.beforeDestroy
        }
    }
}
