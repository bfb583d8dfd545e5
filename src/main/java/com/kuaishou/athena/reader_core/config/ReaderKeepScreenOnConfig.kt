/*
 * Defines the fixed keep-screen-on choices, each pairing a stored time number with its display
 * title.
 */
package com.kuaishou.athena.reader_core.config

sealed class ReaderKeepScreenOnConfig(val time: Int, val title: String) {

    object LV1 : ReaderKeepScreenOnConfig(5, "5分钟")
    object LV2 : ReaderKeepScreenOnConfig(10, "10分钟")
    object LV3 : ReaderKeepScreenOnConfig(30, "30分钟")
    object Always : ReaderKeepScreenOnConfig(Int.MAX_VALUE, "常亮")
    object Default : ReaderKeepScreenOnConfig(-1, "系统")

    companion object {
        /**
         * Matches by time, so 10 returns LV2, and any unknown number, including -1, falls back to
         * Default.
         */
        fun get(which: Int): ReaderKeepScreenOnConfig {
            return when (which) {
                LV1.time -> LV1
                LV2.time -> LV2
                LV3.time -> LV3
                Always.time -> Always
                else -> Default
            }
        }
    }
}
