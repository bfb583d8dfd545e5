/*
 * Stops the accelerometer updates a page started, by taking its listener out of
 * StartAccelerometerFunction.webViewSensors and unregistering it from the SensorManager.
 */
package com.kwai.yoda.function.system

import android.content.Context
import android.hardware.SensorManager

import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.function.FunctionResultParams
import com.kwai.yoda.function.YodaBaseFunction

class StopAccelerometerFunction : YodaBaseFunction() {
  companion object {
    const val NAME = "stopAccelerometer"
  }

  override fun invoke(webView: YodaBaseWebView?, params: String?): FunctionResultParams {
    // The map is keyed by the web view's hash code, with 0 used when there is no web view.
    val listener =
      StartAccelerometerFunction.webViewSensors.remove(webView?.hashCode() ?: 0)
    // When no listener is stored, nothing is unregistered and the call still succeeds.
    if (listener != null) {
      val sensorService =
        webView?.context?.getSystemService(Context.SENSOR_SERVICE) as SensorManager
      sensorService.unregisterListener(listener)
    }
    return FunctionResultParams.createSuccessResult()
  }

  override fun getCommand(): String {
    return NAME
  }

  override fun getNamespace(): String {
    return "system"
  }
}
