package com.kuaishou.novel.reader_core.event

/**
 * Posted by [com.kuaishou.novel.reader_core.receiver.TimeBatteryReceiver] when the battery changes:
 * its [level] in percent, for the reader's footer.
 */
class BatteryChangEvent(val level: Int)
