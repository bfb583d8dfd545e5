/*
 * A closed set of singleton reasons for a reading-timer change; being sealed, a when over them can
 * cover every case without an else.
 */
package com.kuaishou.novel.reader_core.config

sealed class ReadingTimerChangeReason {
    object StartRead : ReadingTimerChangeReason()
    object ChangePage : ReadingTimerChangeReason()
    object ActivityResume : ReadingTimerChangeReason()
    object Other : ReadingTimerChangeReason()

    object ReportFailed : ReadingTimerChangeReason()

    object ExitAutoRead : ReadingTimerChangeReason()
}
