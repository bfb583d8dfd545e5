package com.kwai.adclient.ksevewhitescreen.model

/**
 * How a white-screen detection of a view ended.
 */
enum class DetectionState {
  /** The view's capture was checked. */
  SUCCESS,
  /** The check could not run (no capture, no token, an error). */
  FAIL,
  /** The check was given up before it finished. */
  CANCEL
}
