/*
 * Static network helpers. Most of them forward to the optimizer that KdsNetworkOptManager returns
 * for a KdsNetworkBusinessType; on any exception they print the stack trace and return a fixed
 * default. The rest work without the manager: compareVersion orders dotted number strings,
 * getRawResponse unwraps an okhttp Response from two response wrapper types, and
 * setKrnHttpStatistics and getKrnHttpStatistics attach and read a KdsHttpStatistics on a Request
 * under the shared TAG key. Each method first consults PatchProxy and, depending on its answer,
 * returns early instead of running its own body.
 */
package com.kwai.kds.networkoptimize

import com.google.gson.Gson
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.component.network.utils.RequestTagUtils
import retrofit2.Response as i_2
import okhttp3.Request
import okhttp3.Response
import kotlin.math.min

object KdsNetworkUtil {
    const val LAUNCH_MODEL_KEY = "LAUNCH_MODEL"
    const val REACT_CONTEXT_KEY = "REACT_CONTEXT"
    private const val HOST_KDS: String = "kds"
    /**
     * Also the tag key under which setKrnHttpStatistics stores the statistics object and
     * getKrnHttpStatistics reads it, so both must keep using this one value.
     */
    private const val TAG = "KdsOkhttpEventListener"

    @JvmStatic
    fun addLogError(type: KdsNetworkBusinessType, error: String) {
        // For void methods PatchProxy answers with a Boolean; true means the call was handled and
        // the body is skipped.
        if (PatchProxy.applyVoidTwoRefs(type, error, null, KdsNetworkUtil.javaClass, "5")) {
            return
        }
        // Failures from the manager or the optimizer are printed and swallowed, so a logging call
        // does not pass an exception to its caller.
        try {
            KdsNetworkOptManager.getInstance().getNetworkOptimizer(type).addLogError(error)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun addLogInfo(type: KdsNetworkBusinessType, info: String) {
        if (PatchProxy.applyVoidTwoRefs(type, info, null, KdsNetworkUtil.javaClass, "4")) {
            return
        }
        try {
            KdsNetworkOptManager.getInstance().getNetworkOptimizer(type).addLogInfo(info)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 比较两个不定长度的数字的大小顺序
     *
     * @return 0/-1/1
     */
    @JvmStatic
    fun compareVersion(versionName1: String?, versionName2: String?): Int {
        val proxyResult = PatchProxy.applyTwoRefs(versionName1, versionName2, null, KdsNetworkUtil.javaClass, "12")
        if (proxyResult != PatchProxyResult::class.java) {
            return (proxyResult as Number).toInt()
        }
        // Nulls sort before any string, and two nulls compare as equal.
        if (versionName1 == null && versionName2 != null) {
            return -1
        }
        if (versionName1 != null && versionName2 == null) {
            return 1
        }
        if (versionName1 == null && versionName2 == null) {
            return 0
        }
        val left = versionName1!!.split(".").toTypedArray()
        val right = versionName2!!.split(".").toTypedArray()
        val minSize = min(left.size, right.size)
        for (i in 0 until minSize) {
            // Segments compare as integers, so "1.10" is greater than "1.9"; a segment that isn't
            // an integer, such as the "a" in "1.a", makes toInt throw NumberFormatException out of
            // this method.
            val l = left[i].toInt()
            val r = right[i].toInt()
            if (l < r) {
                return -1
            } else if (l > r) {
                return 1
            }
        }
        // Extra segments count only when one is non-zero: "1.0" equals "1", and "1.1" is greater
        // than "1".
        if (left.size > minSize) {
            return if (left.drop(minSize).any { it.toInt() != 0 }) 1 else 0
        }
        return if (right.size > minSize) {
            if (right.drop(minSize).any { it.toInt() != 0 }) -1 else 0
        } else 0
    }

    @JvmStatic
    fun getExpConfig(type: KdsNetworkBusinessType): ExpConfig {
        val proxyResult = PatchProxy.applyOneRefs(type, null, KdsNetworkUtil.javaClass, "11")
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as ExpConfig
        }
        // The fallback is an anonymous ExpConfig with no overrides, which compiles only because
        // ExpConfig declares no abstract members.
        var config: ExpConfig = object : ExpConfig {}
        try {
            config = KdsNetworkOptManager.getInstance().getNetworkOptimizer(type).expConfig
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return config
    }

    @JvmStatic
    fun getGson(type: KdsNetworkBusinessType): Gson {
        val proxyResult = PatchProxy.applyOneRefs(type, null, KdsNetworkUtil.javaClass, "10")
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as Gson
        }
        var gson: Gson = Gson()
        try {
            gson = KdsNetworkOptManager.getInstance().getNetworkOptimizer(type).getGson()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return gson
    }

    @JvmStatic
    fun getKrnHttpStatistics(request: Request?): KdsHttpStatistics? {
        val proxyResult = PatchProxy.applyOneRefs(request, null, KdsNetworkUtil.javaClass, "2")
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as KdsHttpStatistics?
        }
        // Reads what setKrnHttpStatistics stored; a null from getTag passes through the nullable
        // cast as null.
        return RequestTagUtils.getTag<Any>(request, TAG) as KdsHttpStatistics?
    }

    @JvmStatic
    fun getParamsInvalidErrorCode(type: KdsNetworkBusinessType): Int {
        val proxyResult = PatchProxy.applyOneRefs(type, null, KdsNetworkUtil.javaClass, "9")
        if (proxyResult != PatchProxyResult::class.java) {
            return (proxyResult as Number).toInt()
        }
        // -1002 is the code returned when the optimizer lookup throws.
        var errorCode = -1002
        try {
            errorCode = KdsNetworkOptManager.getInstance().getNetworkOptimizer(type).paramsInvalidErrorCode
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return errorCode
    }

    @JvmStatic
    fun getRawResponse(originResponse: Any): Response? {
        val proxyResult = PatchProxy.applyOneRefs(originResponse, null, KdsNetworkUtil.javaClass, "14")
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as Response?
        }
        var okhttpResponse: Response? = null
        // i_2 is retrofit2.Response imported under another name; both wrapper types expose raw(),
        // and any other object gives null.
        if (originResponse is i_2<*>) {
            okhttpResponse = originResponse.raw()
        } else if (originResponse is com.velbeno.retrofit.model.Response<*>) {
            okhttpResponse = originResponse.raw()
        }
        return okhttpResponse
    }

    @JvmStatic
    fun getNetworkBusinessTypeToString(networkBusinessType: KdsNetworkBusinessType): String {
        val proxyResult = PatchProxy.applyOneRefs(networkBusinessType, null, KdsNetworkUtil.javaClass, "13")
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as String
        }
        // Because this when is an expression, it must cover every KdsNetworkBusinessType constant,
        // so adding a constant stops compilation until it gets a name here.
        return when (networkBusinessType) {
            KdsNetworkBusinessType.KRN -> "KRN"
            KdsNetworkBusinessType.TK -> "TK"
        }
    }

    @JvmStatic
    fun isDevelopMode(type: KdsNetworkBusinessType): Boolean {
        val proxyResult = PatchProxy.applyOneRefs(type, null, KdsNetworkUtil.javaClass, "3")
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as Boolean
        }
        var isDevelop = false
        try {
            isDevelop = KdsNetworkOptManager.getInstance().getNetworkOptimizer(type).isDevelopMode()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isDevelop
    }

    @JvmStatic
    fun isUseKSwitch(type: KdsNetworkBusinessType, config: NetworkOptimizeConfig, key: String): Boolean {
        val proxyResult = PatchProxy.applyThreeRefs(type, config, key, null, KdsNetworkUtil.javaClass, "8")
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as Boolean
        }
        var isUseKSwitch = false
        try {
            isUseKSwitch = KdsNetworkOptManager.getInstance().getNetworkOptimizer(type).isUseKSwitch(config, key)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isUseKSwitch
    }

    @JvmStatic
    fun logCustomStatEvent(type: KdsNetworkBusinessType, key: String, value: String) {
        if (PatchProxy.applyVoidThreeRefs(type, key, value, null, KdsNetworkUtil.javaClass, "7")) {
            return
        }
        try {
            KdsNetworkOptManager.getInstance().getNetworkOptimizer(type).logCustomStatEvent(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun reportKdsNetworkOptError(type: KdsNetworkBusinessType, errorCode: Long, bundleId: String, errorMsg: String, resultUrl: String?) {
        // With five parameters, one of them a primitive Long, the arguments are boxed into an
        // array; the && means the array is built only when isSupport returns true.
        if (PatchProxy.isSupport(KdsNetworkUtil.javaClass) && PatchProxy.applyVoid(arrayOf<Any?>(type, errorCode, bundleId, errorMsg, resultUrl), null, KdsNetworkUtil.javaClass, "6")) {
            return
        }
        try {
            KdsNetworkOptManager.getInstance().getNetworkOptimizer(type).reportKdsNetworkOptError(errorCode, bundleId, errorMsg, resultUrl)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun setKrnHttpStatistics(request: Request, apiSuccessLogRatio: Double): Request {
        if (PatchProxy.isSupport(KdsNetworkUtil.javaClass)) {
            val proxyResult = PatchProxy.applyTwoRefs(request, apiSuccessLogRatio, null, KdsNetworkUtil.javaClass, "1")
            if (proxyResult != PatchProxyResult::class.java) {
                return proxyResult as Request
            }
        }
        var newRequest: Request = request
        // If statistics are already attached, the request comes back unchanged and
        // apiSuccessLogRatio is ignored, so the first ratio set on a request is the one kept.
        val statistics = RequestTagUtils.getTag<Any>(request, TAG) as KdsHttpStatistics?
        if (statistics == null) {
            val httpStatistics = KdsHttpStatistics(apiSuccessLogRatio)
            val tag = request.tag()
            // A Map tag is updated in place and the same Request is returned; any other tag goes
            // through RequestTagUtils.setTag, whose returned Request replaces the original, so
            // callers must keep the return value.
            if (tag is Map<*, *>) {
                (tag as MutableMap<Any, Any>).put(TAG, httpStatistics)
            } else {
                newRequest = RequestTagUtils.setTag(request, TAG, httpStatistics)
            }
        }
        return newRequest
    }
}
