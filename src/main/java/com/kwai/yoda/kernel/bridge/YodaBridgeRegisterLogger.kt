/*
 * Queues registered bridge names as "namespace.command" strings in two pending lists, one for Yoda
 * bridges and one for Bc bridges. Each registration cancels and reschedules one single-threaded
 * one-second task, so a burst of registrations ends in a single notification to the reporter. The
 * getAllNeedReport methods empty a pending list and remember what they returned, so a name handed
 * out once is never handed out again. Registration does nothing until setIfNeedReport(true) is
 * called, and that call also queues every common bridge already held.
 */
package com.kwai.yoda.kernel.bridge

import com.kwai.yoda.kernel.YodaV2
import com.kwai.yoda.kernel.debug.YodaLogcat
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class YodaBridgeRegisterLogger {
    /**
     * All state lives in the companion, so the process has one set of lists and one timer shared
     * by every caller.
     */
    companion object {
        //全局开关
        private var needReport: Boolean? = null

        //预留注册回调
        private var yodaBridgeRegisterReporter: YodaBridgeRegisterReporter? = null

        //存放注册的Yoda桥
        private val yodaBridgeList: MutableList<String> by lazy { CopyOnWriteArrayList() }

        //放存注册的Bc桥
        private val bcBridgeList: MutableList<String> by lazy { CopyOnWriteArrayList() }

        //存放已上报的Yoda桥
        private val yodaReportedBridgeList: MutableSet<String> by lazy { CopyOnWriteArraySet() }

        //存放已上报的Bc桥
        private val bcReportedBridgeList: MutableSet<String> by lazy { CopyOnWriteArraySet() }

        //Timer
        private val scheduledExecutorService: ScheduledExecutorService by lazy { Executors.newSingleThreadScheduledExecutor() }

        //Timer上报相关
        private var scheduledFuture: ScheduledFuture<*>? = null

        /**
         * Created once and reused by every reschedule; it runs on the scheduler's single thread.
         */
        private val task by lazy {
            Runnable {
                YodaLogcat.i(TAG, "Task executed")
                reportRegisterBridge()
            }
        }

        const val TAG = "YodaBridgeRegisterLogger"

        /**
         * For example, namespace "ui" with command "toast" gives "ui.toast".
         */
        private fun getAllYodaRegisteredBridges(): List<String> {
            val result = mutableListOf<String>()
            YodaV2.bridgeHolder.getAllCommonBridgeInfo().forEach {
                val element = "${it.namespace}.${it.command}"
                result.add(element)
            }
            return result
        }

        //重新开启Timer
        private fun reStartTimer() {
            //取消当前Timer任务（如果有的话）
            scheduledFuture?.cancel(false)
            // 重新计划任务
            scheduledFuture = scheduledExecutorService.schedule(task, 1000, TimeUnit.MILLISECONDS)
        }

        //内部注册函数，外部禁止调用
        private fun registerBridgeListForYoda(bridgeList: List<String>) {
            //兜底
            if (!shouldReport()) {
                return
            }
            // Names are appended without de-duplication; repeats are filtered only against the
            // reported set when the list is drained.
            yodaBridgeList.addAll(bridgeList)
            //堆积一秒
            reStartTimer()
            YodaLogcat.i(TAG, "registerBridgeListForYoda, $bridgeList")
        }

        //内部上报函数，外部禁止调用
        internal fun reportRegisterBridge() {
            YodaLogcat.i(TAG, "reportRegisterBridge, yodaBridgeList: ${yodaBridgeList.size}, bcBridgeList: ${bcBridgeList.size}")
            // Skips the callback when a previous drain already took everything queued.
            if (yodaBridgeList.isEmpty() && bcBridgeList.isEmpty()) {
                return
            }
            // With no reporter set, the names stay queued until some later drain.
            yodaBridgeRegisterReporter?.onMessagePrepared()
        }

        /**
         * A value that was never set is null, so reporting is off by default.
         */
        private fun shouldReport() = needReport == true

        /**
         * 获取所有Bc注册桥
         */
        fun getAllNeedReportBcBridges(): List<String> {
            YodaLogcat.i(TAG, "getAllNeedReportBcBridges")
            // Works on a snapshot so that names added while this runs stay queued for the next
            // drain.
            val pending = bcBridgeList.toList()
            // For example, pending [a.x, a.y] with a.x already reported gives [a.y]; a new name
            // queued twice before one drain comes back twice.
            val list = pending.filter{ !bcReportedBridgeList.contains(it) }.toList()
            //从bcBridgeList移除已取出的桥
            pending.forEach { bcBridgeList.remove(it) }
            // Recorded so that later registrations of the same names are filtered out.
            bcReportedBridgeList.addAll(list)
            return list
        }

        /**
         * 获取所有Yoda注册桥
         */
        fun getAllNeedReportYodaBridges(): List<String> {
            // Works like getAllNeedReportBcBridges, but on the Yoda lists.
            YodaLogcat.i(TAG, "getAllNeedReportYodaBridges")
            val pending = yodaBridgeList.toList()
            val list = pending.filter{ !yodaReportedBridgeList.contains(it) }.toList()
            //从yodaBridgeList移除已取出的桥
            pending.forEach { yodaBridgeList.remove(it) }
            yodaReportedBridgeList.addAll(list)
            return list
        }

        /**
         * 注册一个桥
         */
        fun registerBridgeForBc(namespace: String, command: String) {
            // While reporting is off, the name is dropped rather than queued, so turning reporting
            // on later does not recover it.
            if (!shouldReport()) {
                return
            }
            val bridgeMethod = "$namespace.$command"
            bcBridgeList.add(bridgeMethod)
            //堆积一秒
            reStartTimer()
            YodaLogcat.i(TAG, "registerBridgeForBc, $bridgeMethod")
        }

        /**
         * 注册一个桥
         */
        fun registerBridgeForYoda(namespace: String, command: String) {
            if (!shouldReport()) {
                return
            }
            val bridgeMethod = "$namespace.$command"
            yodaBridgeList.add(bridgeMethod)
            //堆积一秒
            reStartTimer()
            YodaLogcat.i(TAG, "registerBridgeForYoda, $bridgeMethod")
        }

        /**
         * 注册Bc桥列表
         */
        fun registerBridgeListForBc(bridges: Map<String, List<String>>) {
            if (!shouldReport()) {
                return
            }
            // For example, {"ui": ["toast", "alert"]} gives ["ui.toast", "ui.alert"], and a key
            // with an empty list adds nothing.
            val list = bridges.keys.flatMap { key ->
                bridges[key].orEmpty().map { methodValue -> "$key.$methodValue" }
            }
            bcBridgeList.addAll(list)
            //堆积一秒
            reStartTimer()
            YodaLogcat.i(TAG, "registerBridgeListForBc, $list")
        }

        /**
         * 是否需要上报, 默认关闭
         */
        fun setIfNeedReport(report: Boolean) {
            YodaLogcat.i(TAG, "setIfNeedReport, report: $report")
            needReport = report
            // When report is false, this call returns early; each true call re-queues every common
            // bridge, and the reported set drops any repeats.
            registerBridgeListForYoda(getAllYodaRegisteredBridges())
        }

        /**
         * 桥注册回调
         */
        fun setYodaBridgeRegisterReporter(reporter: YodaBridgeRegisterReporter) {
            // Replaces any earlier reporter; the timer task reads this field when it fires.
            yodaBridgeRegisterReporter = reporter
        }
    }
}
