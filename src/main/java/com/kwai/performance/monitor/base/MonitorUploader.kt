package com.kwai.performance.monitor.base

import java.io.File

/**
 * Uploads a monitor's file with its parameters; [T] is the uploader's answer.
 */
interface MonitorUploader<T> {
  fun uploadFile(params: MutableMap<String, Any>, file: File): T
}
