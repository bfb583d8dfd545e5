/*
 * Adapts KwaiPlayerKitContext to the UiModuleContext interface by forwarding every call to the
 * wrapped context, with no caching or logic of its own. Each getter reads the wrapped property or
 * method at call time, so a module sees the context's current values rather than a snapshot from
 * construction. The nullable results pass through unchanged: whatever null the kit context holds
 * reaches the module.
 */
package com.kwai.library.kwaiplayerkit.framework.module.ui

import com.kwai.library.kwaiplayerkit.framework.KwaiPlayerKitContext
import com.kwai.library.kwaiplayerkit.framework.data.ContextData
import com.kwai.library.kwaiplayerkit.framework.data.SessionData
import com.kwai.library.kwaiplayerkit.framework.datasource.DataSource
import com.kwai.library.kwaiplayerkit.framework.module.Dispatcher
import com.kwai.library.kwaiplayerkit.framework.statistics.SessionReportHelper
import com.kwai.library.kwaiplayerkit.framework.utils.UiModuleRxBus

/**
 * UI Module 获取上下文，委托给 KwaiPlayerKitContext
 *
 * 它具有以下能力：
 *  1. 提供订阅、发送 Action 能力，通过 KwaiPlayerKit 高速公路执行 Action
 *  2. 通过 DataSource 单向数据流更新 Data 数据
 *  3. 通过 Rxbus 与 UI Module 进行通信
 *
 */
internal class UiModuleContextImpl constructor(
    private val kwaiPlayerKitContext: KwaiPlayerKitContext
) : UiModuleContext {

    /**
     * Executor lookup by class is done entirely by the kit context.
     */
    override fun <T> getExecutor(type: Class<T>): T? {
        return kwaiPlayerKitContext.getExecutor(type)
    }

    override fun <T> getDispatcher(type: Class<T>): Dispatcher<T>? {
        return kwaiPlayerKitContext.getDispatcher(type)
    }

    /**
     * May be null; the value is passed through as the kit context holds it.
     */
    override fun getSessionData(): SessionData? {
        return kwaiPlayerKitContext.sessionData
    }

    override fun getContextData(): ContextData {
        return kwaiPlayerKitContext.contextData
    }

    override fun getUiModuleRxBus(): UiModuleRxBus {
        return kwaiPlayerKitContext.uiModuleRxBus
    }

    override fun getDataSource(): DataSource? {
        return kwaiPlayerKitContext.dataSource
    }

    override fun getPlayKitLogInfo(): String {
        return kwaiPlayerKitContext.playKitLogInfo
    }

    override fun getSessionReportHelper(): SessionReportHelper? {
        return kwaiPlayerKitContext.sessionStatisticsReportHelper
    }

    /**
     * May be null; the value is passed through as the kit context holds it.
     */
    override fun getKitViewId(): Int? {
        return kwaiPlayerKitContext.kitViewId
    }

}
