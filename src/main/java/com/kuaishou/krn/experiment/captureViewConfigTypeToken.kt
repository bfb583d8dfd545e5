/*
 * A Gson TypeToken subclass that captures CaptureConfig; captureViewConfig uses it to decode its
 * switch value.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.apm.screencapture.CaptureConfig
import com.google.gson.reflect.TypeToken as a_2

internal object captureViewConfigTypeToken : a_2<CaptureConfig>()
