/*
 * Process-wide services, each built by its initializer object on first read through Kotlin's
 * synchronized lazy.
 */
package com.kwai.kop.pecan

import android.content.Context
import com.google.gson.Gson
import com.kwai.kop.pecan.service.ILogService

val kskLog: ILogService by lazy(KskLogInitializer)

val kskContext: Context by lazy(KskContextInitializer)

val gson: Gson by lazy(GsonInitializer)
