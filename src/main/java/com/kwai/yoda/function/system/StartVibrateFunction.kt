/*
 * Exposes a "startVibrate" call in the "system" namespace that vibrates the device from a web
 * page's JSON request. The call first checks the VIBRATE permission, then parses the params into
 * StartVibrateRequestParam. It rejects unreadable input or a duration that is not positive, maps
 * the strength name to an amplitude, and starts a one-shot vibration. Each failure throws a
 * YodaException with its own numeric code, and success returns immediately.
 */
package com.kwai.yoda.function.system

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat

import com.google.gson.annotations.SerializedName
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.bridge.YodaException
import com.kwai.yoda.function.FunctionResultParams
import com.kwai.yoda.function.YodaBaseFunction
import com.kwai.yoda.kernel.helper.GsonHelper
import com.kwai.yoda.kernel.debug.YodaLogcat

import kotlin.jvm.JvmField

class StartVibrateFunction : YodaBaseFunction() {
  companion object {
    const val NAME = "startVibrate"
    private const val DEFAULT_DURATION = 300L
    private const val STRENGTH_LOW = "low"
    private const val STRENGTH_MIDDLE = "middle"
    private const val STRENGTH_HIGH = "high"
  }

  /**
   * Request shape parsed from the params JSON; the SerializedName keys, not the Kotlin property
   * names, fix the wire format.
   */
  class StartVibrateRequestParam {
    @SerializedName("duration")
    @JvmField
    var duration: Long = DEFAULT_DURATION

    @SerializedName("strength")
    @JvmField
    var strength: String = STRENGTH_LOW
  }

  @RequiresPermission(Manifest.permission.VIBRATE)
  @Throws(YodaException::class)
  override operator fun invoke(
    webView: YodaBaseWebView?,
    params: String?
  ): FunctionResultParams {
    // The permission is checked against the application context, before any parsing, so a missing
    // permission gives 125003 even for malformed params.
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
    // Malformed input is treated as a missing parameter below.
    val startVibrateRequestParam = try {
      GsonHelper.fromJson<StartVibrateRequestParam>(params, StartVibrateRequestParam::class.java)
    } catch (e: Throwable) {
      null
    }
    // Both parse failure and a non-positive duration end here with 125007; for example, a duration
    // of 0 or -5 is rejected.
    if (startVibrateRequestParam == null || startVibrateRequestParam.duration <= 0) {
      throw YodaException(
        125007,
        "The Input parameter is invalid."
      )
    }

    // The safe cast yields null instead of throwing, which sends that case to the 125002 branch
    // together with devices that have no vibrator.
    val vibrator = Azeroth2.appContext
      .getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
    if (vibrator != null && vibrator.hasVibrator()) {
      // Calculate amplitude for the wave.
      val amplitude = when (startVibrateRequestParam.strength) {
        // Amplitudes fall within VibrationEffect's 1..255 scale; any other strength string,
        // including a different casing such as "High", gets 50.
        STRENGTH_MIDDLE -> 125
        STRENGTH_HIGH -> 200
        else -> 50 // Default value is LOW
      }
      // vibrate
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibrator.vibrate(
          VibrationEffect.createOneShot(
            startVibrateRequestParam.duration,
            amplitude
          )
        )
      } else {
        // Before API 26 there is no amplitude control, so strength has no effect here and only
        // duration applies.
        vibrator.vibrate(startVibrateRequestParam.duration)
      }
    } else {
      throw YodaException(
        125002,
        "The phone does not have vibrator"
      )
    }
    // Vibrate calls return without waiting, so success is reported while the vibration is still
    // running.
    return FunctionResultParams.createSuccessResult()
  }

  override val command: String
    get() = NAME

  override val namespace: String
    get() = "system"
}
