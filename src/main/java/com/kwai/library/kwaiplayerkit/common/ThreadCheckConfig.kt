/*
 * Holds thread-check settings as an immutable, Serializable data class. Every field has a default,
 * so ThreadCheckConfig() with no arguments leaves both validity checking and fallback-thread
 * invocation switched off.
 */
package com.kwai.library.kwaiplayerkit.common

import java.io.Serializable

/**
 * Both interval fields default to 2000. The report count fields default to 1 and 10.
 */
data class ThreadCheckConfig(val enableCheckValid:Boolean = false,
//                             开启FallBack线程的逻辑处理
                             val enableFallBackInvokeThread:Boolean = false,
//                              fallBack的化身检测时间间隔
                             val checkValidPostDelayInterval:Long = 2000,
//                              绑定的播放器开启任务循环之后，超过多长时间没有任务执行，则上报一次埋点
                             val maxTaskRunInterval:Long = 2000,
//                              调用多少次上报一次
                             val fallBackTimeToReport:Int = 1,
//                              最大上报多少次
                             val maxReportTime:Int = 10):Serializable
