package com.kwai.kop.utils

import com.google.gson.Gson
import com.kwai.kop.Kop
import com.kwai.kop.services.IKopLogService
import com.kwai.kop.services.IKopSwitchService

val KopGson: Gson by lazy { Gson() }
/**
 * Resolved on first use, so Kop.kopConfig must be set before then.
 */
val KopSwitch: IKopSwitchService by lazy { Kop.kopConfig.switchService }
val KopLog: IKopLogService by lazy { Kop.kopConfig.logService }
