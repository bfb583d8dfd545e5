package com.kuaishou.novel.reader_core.event

/**
 * Posted by [com.kuaishou.novel.reader_core.receiver.TimeBatteryReceiver] when the clock moves on
 * a minute (or the time or zone is set): the reader's footer shows the new time.
 */
class TimeChangEvent
