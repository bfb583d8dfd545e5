/*
 * Adapts the KMP SDK's IHttpRequest to the app's network stack. The setters only store the URL,
 * method, params, raw body, cookies and bizType; headers go straight into the base request.
 * request() then takes one of two paths. A POST with common params hands this object to
 * Networking, which reads getUrl, getHeader and getBody. Any other request wraps the same fields
 * in a KMPCustomRequest for NormalNetworking. Both paths report one HttpResult to the completion
 * and keep their networking object so cancel() can stop it, so every setter must run before
 * request().
 */
package com.kwai.theater.component.kmp.http

import com.kwai.kmp.sdk.service.http.HttpResult
import com.kwai.kmp.sdk.service.http.IHttpRequest
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.utils.JsonHelper
import com.kwai.theater.framework.network.ApiHost
import com.kwai.theater.framework.network.core.network.CommonBaseRequest
import com.kwai.theater.framework.network.core.network.Networking
import com.kwai.theater.framework.network.core.network.NormalNetworking
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.framework.network.core.network.idc.IdcManager
import org.json.JSONArray
import org.json.JSONObject

open class KMPCommonRequest : CommonBaseRequest(), IHttpRequest {

    /**
     * 是否添加业务公参
     */
    var mUseCommonParam = false

    /**
     * url地址
     */
    var mUrl = ""

    /**
     * 请求方法
     */
    var mMethod = "POST"

    /**
     * Set by commonRequest once its request has started; only cancel() reads it.
     */
    var mNetworking: Networking<*, *>? = null

    /**
     * Set by customRequest once its request has started; only cancel() reads it.
     */
    var mNormalNetworking: NormalNetworking<*, *>? = null

    /**
     * Pairs merged into the cookie header every time getHeader runs.
     */
    var mCookies: Map<String, String>? = null

    /**
     * Only getHeader reads this; setHeaders writes to the base headers directly and never fills
     * it.
     */
    var mHeaders: Map<String, String>? = null

    /**
     * Used as the JSON body on the common path when mHttpBody is null, and handed over as a map on
     * the custom path.
     */
    var mParams: Map<String, Any>? = null

    /**
     * Passed to IdcManager to choose the host for relative URLs when common params are off, and
     * may be null.
     */
    var mBizType: String? = null

    /**
     * When set, getBody parses this and ignores mParams, so it must be JSON object text or
     * JSONObject throws.
     */
    var mHttpBody: String? = null

    /**
     * Converts a list to a JSONArray, nesting maps and lists recursively. Only Int, Float, Double,
     * Long, String and Boolean leaves are kept; any other item is logged and left out.
     */
    private fun listToJSONArray(value: List<*>): JSONArray {
        val jsonArray = JSONArray()
        for (item in value) {
            // A null item matches no branch, so it is logged instead of being stored as JSON null.
            when (item) {
                is Int -> jsonArray.put(item)
                is Float -> jsonArray.put(item)
                is Double -> jsonArray.put(item)
                is Long -> jsonArray.put(item)
                is Map<*, *> -> jsonArray.put(mapToJSONObject(item))
                is List<*> -> jsonArray.put(listToJSONArray(item))
                is String -> jsonArray.put(item)
                is Boolean -> jsonArray.put(item)
                else -> Logger.e("KMPCommonRequest", "unsupported value:$item")
            }
        }
        return jsonArray
    }

    /**
     * Mirrors listToJSONArray for maps: it keeps the same leaf types, recurses into nested maps
     * and lists, and logs anything else instead of storing it. For example, {"a": 1, 2: "x", "b":
     * null} yields {"a":1}, with one log for key 2 and one for the null value.
     */
    private fun mapToJSONObject(map: Map<*, *>): JSONObject {
        val json = JSONObject()

        for (key in map.keys) {
            if (key is String) {
                val item = map[key]
                when (item) {
                    is Int -> JsonHelper.putValue(json, key, item)
                    is Float -> JsonHelper.putValue(json, key, item)
                    is Double -> JsonHelper.putValue(json, key, item)
                    is Long -> JsonHelper.putValue(json, key, item)
                    is Map<*, *> -> JsonHelper.putValue(json, key, mapToJSONObject(item))
                    is List<*> -> JsonHelper.putValue(json, key, listToJSONArray(item))
                    is String -> JsonHelper.putValue(json, key, item)
                    is Boolean -> JsonHelper.putValue(json, key, item)
                    else -> Logger.e("KMPCommonRequest", "unsupported value:$item")
                }
            } else {
                Logger.e("KMPCommonRequest", "unsupported key:$key")
            }

        }
        return json
    }

    override fun getBody(): JSONObject? {
        // A raw body wins outright: params are not put and super.getBody() is skipped, so nothing
        // added through putBody is returned.
        mHttpBody?.let {
            return JSONObject(it)
        }

        // Each top-level param is converted with the same type rules as the helpers and put into
        // the base body, which super.getBody() then returns.
        mParams?.let {
            for (key in it.keys) {
                val value = it[key]
                when (value) {
                    is Int -> putBody(key, value)
                    is Float -> putBody(key, value)
                    is Double -> putBody(key, value)
                    is Long -> putBody(key, value)
                    is Map<*, *> -> putBody(key, mapToJSONObject(value))
                    is List<*> -> putBody(key, listToJSONArray(value))
                    is String -> putBody(key, value)
                    is Boolean -> putBody(key, value)
                    else -> Logger.e("KMPCommonRequest", "unsupported value:$value")
                }
            }
        }

        return super.getBody()
    }

    /**
     * Custom headers are pushed into the base request first and the cookie header is rebuilt after
     * them, so the returned base map carries both.
     */
    override fun getHeader(): Map<String, String> {

        mHeaders?.let {
            for (key in it.keys) {
                addHeader(key, mHeaders?.get(key))
            }
        }

        mCookies?.let {
            // 拿到之前已有的cookie
            var cookies: String? = super.getHeader()["cookie"]
            val sb = StringBuilder(cookies ?: "")
            // A separator is added before the new pairs so they don't run into the last existing
            // value. Pairs already present are not added again.
            if (sb.isNotEmpty() && !sb.endsWith(";")) {
                sb.append(";")
            }
            // Existing pairs are trimmed, so "a=1; b=2;" gives ["a=1", "b=2", ""], and merging
            // {b:2, c:3} produces "a=1; b=2;c=3;". Only an exact name=value match is skipped, so a
            // new value for a known name is appended beside the old one.
            val existing = sb.split(";").map { pair -> pair.trim() }
            for (key in it.keys) {
                val pair = key + "=" + mCookies?.get(key)
                if (!existing.contains(pair)) {
                    sb.append(pair).append(";")
                }
            }
            // 叠加后的cookie再重新添加进cookie头中
            cookies = sb.toString()
            addHeader("cookie", cookies)
        }

        return super.getHeader()
    }

    /**
     * Any URL starting with "http", https included, is used as is. A relative path such as "/x"
     * becomes the tube host plus "/x" when common params are on, and the IDC host for mBizType
     * plus "/x" otherwise.
     */
    override fun getUrl(): String {
        return if (mUrl.startsWith("http")) {
           mUrl
        } else if (mUseCommonParam) {
             ApiHost.getTubeHost() + mUrl
        } else {
            IdcManager.get().getCurrentHost(mBizType, "") + mUrl
        }
    }

    /**
     * The method match is case-sensitive, so "post", or a POST without common params, takes the
     * custom path.
     */
    override fun request(completion: (httpResult: HttpResult) -> Unit) {
        if (mMethod == "POST" && addCommonParams) {
            commonRequest(completion)
        } else {
            customRequest(completion)
        }
    }

    /**
     * Hands this object itself to Networking as its request, so the overrides above supply its
     * URL, headers and body.
     */
    fun commonRequest(completion: (httpResult: HttpResult) -> Unit) {
        val networking: Networking<KMPCommonRequest, KMPCommonResultData> =
            object : Networking<KMPCommonRequest, KMPCommonResultData>() {

                override fun createRequest(): KMPCommonRequest {
                    return this@KMPCommonRequest
                }

                override fun parseData(data: String?): KMPCommonResultData {
                    return KMPCommonResultData().apply {
                        // A null response string reaches parseJson as null without throwing, while
                        // non-JSON text throws from JSONObject.
                        parseJson(data?.let { JSONObject(data) })
                    }
                }
            }

        networking.request(object : RequestListenerAdapter<KMPCommonRequest, KMPCommonResultData>() {

            override fun onError(request: KMPCommonRequest, code: Int, msg: String?) {
                super.onError(request, code, msg)
                // Errors keep the framework's code and message, and body and headers stay null.
                val httpResult = HttpResult(
                    headers = null,
                    body = null,
                    responseCode = code,
                    error = Error(msg)
                )
                completion.invoke(httpResult)
            }

            override fun onStartRequest(request: KMPCommonRequest) {
                super.onStartRequest(request)
            }

            // A success on this path always reports code 200 and passes the raw response as a
            // string. HttpResult.headers stays null.
            override fun onSuccess(request: KMPCommonRequest, response: KMPCommonResultData) {
                super.onSuccess(request, response)
                val data = response.getOriginResponseData()
                val httpResult = HttpResult(
                    headers = null,
                    body = data?.toString(),
                    responseCode = 200,
                    error = null
                )
                completion.invoke(httpResult)
            }
        })
        // Kept only so that cancel() can reach it.
        mNetworking = networking
    }

    /**
     * Gives NormalNetworking a KMPCustomRequest view that reads this object's current fields each
     * time it is called.
     */
    fun customRequest(completion: (httpResult: HttpResult) -> Unit) {
        val request = object : KMPCustomRequest {
            override fun getUrl(): String? {
                return this@KMPCommonRequest.getUrl()
            }

            override fun getMethod(): String? {
                return this@KMPCommonRequest.mMethod
            }

            override fun getHeader(): MutableMap<String, String>? {
                return this@KMPCommonRequest.getHeader() as MutableMap<String, String>
            }

            // Only the raw body string is offered here; params go out through getBodyMap instead.
            override fun getBody(): JSONObject? {
                return this@KMPCommonRequest.mHttpBody?.let { JSONObject(it) }
            }

            override fun getBodyMap(): Map<String, String>? {
                return this@KMPCommonRequest.mParams as Map<String, String>?
            }

            override fun getRequestHost(): String? {
                return null
            }

            override fun encryptDisable(): Boolean {
                return true
            }
        }
        val networking: NormalNetworking<KMPCustomRequest, KMPCustomResultData> =
            object : NormalNetworking<KMPCustomRequest, KMPCustomResultData>() {
                override fun createRequest(): KMPCustomRequest {
                    return request
                }

                override fun createResponseData(): KMPCustomResultData {
                    return KMPCustomResultData()
                }
            }

        networking.request(object : RequestListenerAdapter<KMPCustomRequest, KMPCustomResultData>() {

            override fun onError(request: KMPCustomRequest, code: Int, errorMsg: String) {
                // The framework's code is not passed on, so every error on this path reports
                // responseCode 0.
                val httpResult = HttpResult(
                    headers = null,
                    body = null,
                    responseCode = 0,
                    error = Error(errorMsg)
                )
                completion.invoke(httpResult)
            }

            override fun onStartRequest(request: KMPCustomRequest) {
            }

            override fun onSuccess(request: KMPCustomRequest, response: KMPCustomResultData) {
                // Code, body and errorMsg are copied from the response data, and error wraps
                // errorMsg on every success, so callers here cannot use a null error to detect
                // success.
                val httpResult = HttpResult(
                    headers = null,
                    body = response.data,
                    responseCode = response.code,
                    error = Error(response.errorMsg)
                )
                completion.invoke(httpResult)
            }
        })
        mNormalNetworking = networking
    }

    /**
     * Cancels whichever path was started; both fields are null-checked because only the path that
     * ran has set its own.
     */
    override fun cancel() {
        mNetworking?.cancel()
        mNormalNetworking?.cancel()
    }

    override fun setUrl(url: String) {
        mUrl = url
    }

    override fun setMethod(method: String) {
        mMethod = method
    }

    /**
     * Headers are applied at once through addHeader instead of being stored in mHeaders.
     */
    override fun setHeaders(headers: Map<String, String>) {
        for (key in headers.keys) {
            addHeader(key, headers[key])
        }
    }

    override fun setParams(param: Map<String, Any>) {
        mParams = param
    }

    override fun setBizType(bizType: String) {
        mBizType = bizType
    }

    override fun setRequestBody(body: String) {
        mHttpBody = body
    }

    override fun setCookies(cookie: Map<String, String>) {
        mCookies = cookie
    }

    /**
     * Backed by mUseCommonParam, so it decides both the host in getUrl and the path chosen in
     * request().
     */
    override var addCommonParams: Boolean
        get() = mUseCommonParam
        set(use) {
            mUseCommonParam = use
        }
}
