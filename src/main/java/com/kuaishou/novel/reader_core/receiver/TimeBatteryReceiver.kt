package com.kuaishou.novel.reader_core.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.kuaishou.novel.reader_core.event.BatteryChangEvent
import com.kuaishou.novel.reader_core.event.TimeChangEvent
import org.greenrobot.eventbus.EventBus

/**
 * The reader's clock and battery: registered while the reader is resumed ([getFilter]), it posts a
 * [TimeChangEvent] each minute or time change and a [BatteryChangEvent] with the level in percent.
 */
class TimeBatteryReceiver : BroadcastReceiver() {

    fun getFilter(): IntentFilter {
        return IntentFilter().apply {
            addAction(Intent.ACTION_TIME_TICK)
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
            addAction(Intent.ACTION_BATTERY_CHANGED)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_TIME_TICK, Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED ->
                EventBus.getDefault().post(TimeChangEvent())
            Intent.ACTION_BATTERY_CHANGED -> {
                val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
                if (level >= 0 && scale > 0) {
                    EventBus.getDefault().post(BatteryChangEvent(level * 100 / scale))
                }
            }
        }
    }
}
