package com.kwai.adclient.ksevewhitescreen.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * The result of one white-screen detection of a view: how it ended, whether the capture was blank,
 * the token of the uploaded capture, what the caller asked to report with it, and the times of its
 * steps (milliseconds).
 */
class EveWhiteScreenResponse {
  @SerializedName("state")
  var state: DetectionState? = null

  @SerializedName("whiteScreen")
  var whiteScreen: Boolean? = null

  @SerializedName("imgToken")
  var imgToken: String? = null

  @SerializedName("extraMsg")
  var extraMsg: JsonObject? = null

  @SerializedName("startScreenTime")
  var startScreenTime: Long? = null

  @SerializedName("screenTime")
  var screenTime: Long? = null

  @SerializedName("requestTokenTime")
  var requestTokenTime: Long? = null

  @SerializedName("detectionTime")
  var detectionTime: Long? = null

  /** A blank capture of a finished check; an unfinished check is no white screen. */
  fun isWhiteScreen(): Boolean = state == DetectionState.SUCCESS && whiteScreen == true
}
