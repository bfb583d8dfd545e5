/*
 * Turns offline package load records, database check results and bridge registration lists into
 * HybridDataItem events. Each event gets a fixed key ("hy", "hy_check", "db_check" or
 * "bridge_register"), a dimension object and a client timestamp. Every public entry point funnels
 * into the private list overload of reportEvents. That overload keeps only the items whose key
 * passes YodaBatchLogManager.isSample and posts them as one YodaBatchLogMessage on MessageBus.
 * Bridge registration works differently: prepareReportBridgeRegisterEvents only installs a
 * reporter, and its event is built later, when YodaBridgeRegisterLogger calls onMessagePrepared.
 */
package com.kwai.yoda.logger

import com.kwai.middleware.skywalker.bus.MessageBus
import com.kwai.yoda.helper.YodaSwitchHelper
import com.kwai.yoda.kernel.bridge.YodaBridgeRegisterLogger
import com.kwai.yoda.kernel.bridge.YodaBridgeRegisterReporter
import com.kwai.yoda.offline.log.BridgeRegisterInfo
import com.kwai.yoda.offline.log.DBCheckDimension
import com.kwai.yoda.offline.log.OfflinePackageLoadDimension
import com.kwai.yoda.offline.log.OfflinePackageLoadRecord
import com.kwai.yoda.offline.log.OfflinePackageLoadValue
import com.kwai.yoda.session.logger.HybridDataItem
import com.kwai.yoda.kernel.debug.YodaLogcat

class YodaBatchLogger {

  companion object {

    private const val TAG = "YodaBatchLogger"

    /**
     * A null record is ignored silently; otherwise exactly one "hy" item is built and sent through
     * sampling.
     */
    fun reportOfflineEvent(record: OfflinePackageLoadRecord?) {
      if (record == null) {
        return
      }

      // Create pack item.
      val dataItem = HybridDataItem().apply {
        key = "hy"
        value = OfflinePackageLoadValue().apply {
          size = record.size
          updateTime = record.updateTime
          startUpTime = record.startupToUpdate
          downloadCost = record.downloadTime
        }
        dimension = OfflinePackageLoadDimension().apply {
          hyId = record.hyId
          version = record.hyVersion.toString()
          resultType = record.resultType
          loadType = record.loadType.toString()
          isPatch = record.isPatch
          errorMessage = record.errorMsg

          // downloadStatusInfo is copied only when resultType is exactly "SUCCESS"; any other
          // result leaves it unset on the dimension.
          if (record.resultType == "SUCCESS") {
            downloadStatusInfo = record.downloadStatusInfo
          }
        }
        eventClientTimeStamp = System.currentTimeMillis()
      }
      reportEvents(dataItem)
    }

    /**
     * Always reports at least one item, a "HEALTH_CHECK" item, even when the list is null or
     * empty. Each record then adds one "hy_check" item, and all items share the timestamp taken on
     * entry. For example, two records give three items in one batch.
     */
    fun reportOfflineCheckEvents(list: List<OfflinePackageLoadRecord>?) {
      val currentTimeStamp = System.currentTimeMillis()
      val dataItemList = mutableListOf<HybridDataItem>()
      // Create default item.
      val defaultItem = HybridDataItem().apply {
        key = "hy_check"
        dimension = OfflinePackageLoadDimension().apply {
          resultType = "HEALTH_CHECK"
        }
        eventClientTimeStamp = currentTimeStamp
      }
      dataItemList.add(defaultItem)
      // Add other items.
      list?.takeIf { it.isNotEmpty() }?.let { ArrayList(it) }?.forEach {
        val dataItem = HybridDataItem().apply {
          key = "hy_check"
          value = OfflinePackageLoadValue().apply {
            size = it.size
          }
          dimension = OfflinePackageLoadDimension().apply {
            hyId = it.hyId
            version = it.hyVersion.toString()
            resultType = it.resultType
            loadType = it.loadType.toString()
            isPatch = it.isPatch
          }
          eventClientTimeStamp = currentTimeStamp
        }
        dataItemList.add(dataItem)
      }
      reportEvents(dataItemList)
    }

    /**
     * 数据库部分
     */
    fun reportDBEvent(dimension: DBCheckDimension?) {
      // Nothing is logged or reported unless the UDE statistics switch is on. A null dimension
      // still yields a "db_check" item whose dimension is null.
      if (YodaSwitchHelper.udeConfig.useUDEStatistics()) {
        YodaLogcat.i(TAG, "${dimension?.message} ${dimension?.type} ${dimension?.name}")
        // Any exception while building or posting is caught and only logged, so a failure never
        // reaches the caller.
        try {
          val currentTimeStamp = System.currentTimeMillis()
          val dataItem = HybridDataItem().apply {
            key = "db_check"
            this.dimension = dimension
            eventClientTimeStamp = currentTimeStamp
          }
          reportEvents(dataItem)
        } catch (e: Exception) {
          YodaLogcat.e(TAG, e.message)
        }
      }
    }

    /**
     * 桥方法部分-start
     */
    fun prepareReportBridgeRegisterEvents() {
      // Register {YodaBridgeRegisterReporter} instance.
      YodaLogcat.i(TAG, "prepareReportBridgeRegisterEvents, start")
      // Each call installs a new reporter object; items are built only when the logger later calls
      // onMessagePrepared.
      YodaBridgeRegisterLogger.setYodaBridgeRegisterReporter(object : YodaBridgeRegisterReporter {
        override fun onMessagePrepared() {
          val yodaBridgeList = YodaBridgeRegisterLogger.getAllNeedReportYodaBridges()
          val bcBridgeList = YodaBridgeRegisterLogger.getAllNeedReportBcBridges()
          YodaLogcat.i(TAG, "onMessagePrepared, yodaBridgeList: ${yodaBridgeList.size}, bcBridgeList: ${bcBridgeList.size}")

          // No event is emitted when both bridge lists are empty.
          if (yodaBridgeList.isEmpty() && bcBridgeList.isEmpty()) {
            return
          }

          val dataItem = HybridDataItem().apply {
            key = "bridge_register"
            dimension = BridgeRegisterInfo().apply {
              this.yodaBridgeList = yodaBridgeList
              this.bcBridgeList = bcBridgeList
            }
            eventClientTimeStamp = System.currentTimeMillis()
          }
          reportEvents(dataItem)
        }
      })
    }

    /**
     * 桥方法部分-end
     */
    private fun reportEvents(list: List<HybridDataItem>?) {
      // Sampling is decided per item by key, so a mixed batch can be partly dropped; a fully
      // dropped batch posts nothing.
      if (list.isNullOrEmpty()) {
        return
      }
      // 挑选满足采样条件的事件
      val batchItems = mutableListOf<HybridDataItem>()
      list.forEach {
        if (YodaBatchLogManager.isSample(it.key)) {
          batchItems.add(it)
        }
      }
      // 采样条件满足且不为空，才发送日志
      if (batchItems.isNotEmpty()) {
        // Items that already carry a timestamp keep it; only items with a null timestamp get the
        // time of posting.
        batchItems.filter {
          it.eventClientTimeStamp == null
        }.forEach {
          it.eventClientTimeStamp = System.currentTimeMillis()
        }

        // All sampled items travel together in a single message rather than one message each.
        MessageBus.post(
          YodaBatchLogMessage(
            batchItems
          )
        )
      }
    }

    /**
     * Wraps a single item in a one-element list, so single and batch reports share the same
     * sampling and posting path.
     */
    private fun reportEvents(item: HybridDataItem) {
      reportEvents(mutableListOf<HybridDataItem>().apply { add(item) })
    }

  }
}
