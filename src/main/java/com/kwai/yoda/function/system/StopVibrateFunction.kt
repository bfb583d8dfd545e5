/*
 * Cancels device vibration for the "stopVibrate" call in the "system" namespace. It repeats the
 * checks StartVibrateFunction makes: the VIBRATE permission (125003), then a present vibrator
 * service with hardware (125002). The params are never read, so any input, including null, is
 * accepted.
 */
package com.kwai.yoda.function.system

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Vibrator

import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat

import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.bridge.YodaException
import com.kwai.yoda.function.FunctionResultParams
import com.kwai.yoda.function.YodaBaseFunction
import com.kwai.yoda.kernel.debug.YodaLogcat

class StopVibrateFunction : YodaBaseFunction() {
  companion object {
    const val NAME = "stopVibrate"
  }

  @RequiresPermission(Manifest.permission.VIBRATE)
  @Throws(YodaException::class)
  override operator fun invoke(
    webView: YodaBaseWebView?,
    params: String?
  ): FunctionResultParams {
    // The permission is checked before the vibrator service is looked up, so a missing permission
    // always reports 125003 first.
    if (ContextCompat.checkSelfPermission(
        Azeroth2.appContext,
        Manifest.permission.VIBRATE
      ) != PackageManager.PERMISSION_GRANTED
    ) {
      YodaLogcat.w("Try to start vibrate without vibrate permission")
      throw YodaException(
        125003,
        "No permission granted."
      )
    }

    val vibrator = Azeroth2.appContext
      .getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
    // A device without vibrator hardware gets an error rather than a no-op success, even though
    // there would be nothing to cancel.
    if (vibrator != null && vibrator.hasVibrator()) {
      // Vibrator.cancel turns off the app's current vibration, whichever call started it.
      vibrator.cancel()
    } else {
      throw YodaException(
        125002,
        "The phone does not have vibrator"
      )
    }
    // Success is returned whether or not a vibration was actually running.
    return FunctionResultParams.createSuccessResult()
  }

  override val command: String
    get() = NAME

  override val namespace: String
    get() = "system"
}
