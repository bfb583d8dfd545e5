/*
 * Builds an image-upload request that sends the avatar bytes as a JSON number array under
 * uploadParam.imageFile.
 */
package com.kwai.theater.component.base.request.upload

import com.kwai.theater.framework.network.ApiHost
import com.kwai.theater.framework.network.core.network.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

class AvatarUploadRequest(
  avatarBytes: ByteArray
) : BaseRequest() {
  init {
    val params = JSONObject()
    val jsonArray = JSONArray()
    // One array element per byte, so a 3-byte image yields a 3-element array.
    for (byte in avatarBytes) {
      jsonArray.put(byte)
    }
    params.put("imageFile", jsonArray)
    putParam("uploadParam", params)
  }

  override fun getUrl(): String = ApiHost.getImageUpload()
}
