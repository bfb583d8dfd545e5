package com.kwai.library.kwaiplayerkit.framework.module.ui

import com.kwai.library.kwaiplayerkit.framework.data.ContextData
import com.kwai.library.kwaiplayerkit.framework.data.SessionData
import com.kwai.library.kwaiplayerkit.framework.datasource.DataSource
import com.kwai.library.kwaiplayerkit.framework.module.Dispatcher
import com.kwai.library.kwaiplayerkit.framework.statistics.SessionReportHelper
import com.kwai.library.kwaiplayerkit.framework.utils.UiModuleRxBus

/**
 * UI Module 获取上下文
 *
 * 它具有以下能力：
 *  1. 提供订阅、发送 Action 能力，通过 KwaiPlayerKit 高速公路执行 Action
 *  2. 通过 DataSource 单向数据流更新 Data 数据
 *  3. 通过 Rxbus 与 UI Module 进行通信
 */
interface UiModuleContext {

    /**
     * Unlike most getters here this is non-null, so callers can log it without a null check.
     */
    fun getPlayKitLogInfo(): String

    fun getContextData(): ContextData

    /**
     * Nullable, so a module must handle the case where no data source or session is present yet.
     */
    fun getDataSource(): DataSource?

    fun getUiModuleRxBus(): UiModuleRxBus

    fun getSessionData(): SessionData?

    fun <T> getDispatcher(type: Class<T>): Dispatcher<T>?

    fun <T> getExecutor(type: Class<T>): T?

    fun getSessionReportHelper(): SessionReportHelper?

    fun getKitViewId(): Int?

}
