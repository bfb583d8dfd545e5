/*
 * Shared string keys, exposed to Java as static fields of ThreadStageKt through the JvmName
 * annotation.
 */
@file:JvmName("ThreadStageKt")

package com.kwai.performance.fluency.page.monitor.hybrid.model

const val KEY_THREAD_TYPE = "threadType"
const val KEY_START_TYPE = "startType"
const val KEY_FIRST_STAGE = "firstStage"
const val KEY_COMPONENT_NAME = "componentName"
const val KEY_BUNDLE_VERSION = "bundleVersion"
const val KEY_BUNDLE_ID = "bundleId"
