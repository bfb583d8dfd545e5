/*
 * Reports a finished episode upload by sending the given token as uploadToken inside the
 * uploadParam body field.
 */
package com.kwai.theater.component.base.request.upload

import com.kwai.theater.framework.network.ApiHost
import com.kwai.theater.framework.network.core.network.CommonBaseRequest
import org.json.JSONObject

class VideoUploadFinishRequest(token: String?) : CommonBaseRequest() {
    override fun getUrl(): String = ApiHost.getEpisodeUploadFinished()

    init {
        val jsonObject = JSONObject()
        // A null token leaves uploadToken out of the object rather than sending a JSON null.
        jsonObject.put("uploadToken", token)
        putBody("uploadParam", jsonObject)
    }
}
