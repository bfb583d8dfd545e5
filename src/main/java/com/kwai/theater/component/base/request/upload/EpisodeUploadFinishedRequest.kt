/*
 * Tells the upload-finished endpoint which episode upload completed, passing the token inside an
 * uploadParam object through putBody.
 */
package com.kwai.theater.component.base.request.upload

import com.kwai.theater.framework.network.ApiHost
import com.kwai.theater.framework.network.core.network.BaseRequest
import org.json.JSONObject

class EpisodeUploadFinishedRequest(uploadToken: String?) : BaseRequest() {
  init {
    val params = JSONObject()
    // If the token is null, org.json drops the key, so uploadParam is sent as an empty object.
    params.put("uploadToken", uploadToken)
    putBody("uploadParam", params)
  }

  override fun getUrl(): String = ApiHost.getEpisodeUploadFinished()
}
