/*
 * Declares the contract for starting an eve white-screen check and getting its
 * EveWhiteScreenResponse asynchronously as an RxJava Observable, plus image upload, initialization
 * and an availability query.
 */
package com.velbeno.gifshow.ad.eve

import android.graphics.Bitmap
import android.view.View
import android.view.Window

import com.google.gson.JsonObject
import com.kwai.adclient.ksevewhitescreen.model.EveWhiteScreenResponse

import io.reactivex.Observable

interface IEveWhiteScreenSDKManager {

  fun startEveWhiteScreen(view: View): Observable<EveWhiteScreenResponse>

  fun startEveWhiteScreenWithOption(
    view: View,
    window: Window?,
    delayMs: Long,
    reportMsg: JsonObject?,
    needImgUpload: Boolean,
    containerSessionId: String,
    extraMsg: JsonObject?
  ):Observable<EveWhiteScreenResponse>

  /**
   * Differs from the overload above only in taking a nullable view and an extra nullable Bitmap.
   */
  fun startEveWhiteScreenWithOption(
    view: View?,
    window: Window?,
    delayMs: Long,
    reportMsg: JsonObject?,
    needImgUpload: Boolean,
    containerSessionId: String,
    extraMsg: JsonObject?,
    bitmap: Bitmap?
  ):Observable<EveWhiteScreenResponse>

  fun uploadImg(bitmap: Bitmap):Observable<String>

  fun init():Observable<Boolean>

  fun isAvailable():Boolean
}
