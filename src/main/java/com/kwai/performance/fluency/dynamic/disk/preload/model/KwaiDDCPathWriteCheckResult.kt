/*
 * Integer codes for the result of checking whether a controlled cache path was written;
 * KwaiDDCDownloadControlData starts with Default, which is 0.
 */
package com.kwai.performance.fluency.dynamic.disk.preload.model

enum class KwaiDDCPathWriteCheckResult(val value: Int) {
    Default(0),
    NotControl(1),
    ControlButNotWrite(2),
    ControlAndWrite(3),
    ControlAndWriteButTimeout(4),
    ParamsNotValid(5)
}
