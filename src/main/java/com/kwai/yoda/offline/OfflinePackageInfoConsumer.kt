/*
 * Logs each OfflinePackageItem it receives, printing the item's info through its string form.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.offline.model.OfflinePackageItem
import com.kwai.yoda.util.YodaLogger
import io.reactivex.functions.Consumer

object OfflinePackageInfoConsumer: Consumer<OfflinePackageItem> {

  override fun accept(item: OfflinePackageItem) {
    YodaLogger.info("Update offline package info - ${item.info}")
  }

}
