/*
 * Describes one Room entity row for a metric: an integer primary key, a name, an integer biz
 * value, numeric fields count, number, min, max and sum, and an optional raw byte payload.
 */
package com.velbeno.gifshow.metrics.persistent

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.kwai.robust.PatchProxy

@Keep
@Entity
class MetricDBRecord {

  @PrimaryKey
  var uniqueKey: Int = 0

  @ColumnInfo
  var name = ""
    set(value) {
      // When PatchProxy reports that it handled the call, the setter returns early and name keeps
      // its previous value.
      if (PatchProxy.applyVoidOneRefs(value, this, MetricDBRecord::class.java, "1")) {
        return
      }
      field = value
    }

  @ColumnInfo
  var biz: Int = 0

  @ColumnInfo
  var count: Int = 0

  @ColumnInfo
  var number: Double = 0.0

  @ColumnInfo
  var min: Double = 0.0

  @ColumnInfo
  var max: Double = 0.0

  @ColumnInfo
  var sum: Double = 0.0

  @ColumnInfo
  var payload: ByteArray? = null
}
