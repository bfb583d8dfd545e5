/*
 * Shared lazy singletons. The switch and log services read Kop.kopConfig on first access, so the
 * config must be set before then.
 */
package com.kwai.kop.utils

import com.google.gson.Gson
import com.kwai.kop.Kop
import com.kwai.kop.services.IKopLogService
import com.kwai.kop.services.IKopSwitchService

val kopGson: Gson by lazy { Gson() }
val kopSwitch: IKopSwitchService by lazy { Kop.kopConfig.switchService }
val kopLog: IKopLogService by lazy { Kop.kopConfig.logService }
