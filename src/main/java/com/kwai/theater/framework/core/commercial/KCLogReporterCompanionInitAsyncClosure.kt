/*
 * Runs the commercial log reporter's deferred setup as a SafeRunnable task, using the given logger
 * and external flag.
 */
package com.kwai.theater.framework.core.commercial

import com.kwai.theater.framework.core.utils.SafeRunnable

class KCLogReporterCompanionInitAsyncClosure(
    val commercialLogger: KCLogReporter.CommercialLogger,
    val isExternal: Boolean
) :
    SafeRunnable() {

    override fun doTask() {
        // The logger's enable decision goes into the shared flag first; if it is false, the task
        // returns early and sHasUpdated is not set.
        KCLogReporter.sEnableReport = commercialLogger.enableReport()
        if (!KCLogReporter.sEnableReport) {
            return
        }
        KCLogReporter.companion.initKSCommercialLogger(isExternal)
        //初始化完再加载采样配置
        KCLogReporter.companion.configRefinementSamplingConfig()
        // Set only after the logger and sampling config are ready, then cached throwables are
        // reported.
        KCLogReporter.sHasUpdated.set(true)
        KCLogReporter.companion.reportCacheThrowable()
    }
}
