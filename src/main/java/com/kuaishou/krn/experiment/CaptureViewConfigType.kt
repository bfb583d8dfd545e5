/*
 * Gives Gson the `CaptureConfig` type for reading capture settings.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.apm.screencapture.CaptureConfig

import com.google.gson.reflect.TypeToken as a_2

class CaptureViewConfigType : a_2<CaptureConfig>()
