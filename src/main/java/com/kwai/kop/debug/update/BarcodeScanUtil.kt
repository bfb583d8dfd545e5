package com.kwai.kop.debug.update

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.kwai.kop.debug.KopDebug

object BarcodeScanUtil {

    private const val LOG_TAG = "BarcodeScanUtil"

    /**
     * Returns the JSON object from the data query parameter, or null when both attempts fail.
     */
    private fun parseData(uri: Uri): JsonObject? {
        val gson = Gson()
        val dataField = uri.getQueryParameter("data")
        try {
            // A missing or empty data parameter makes fromJson return null, so control falls
            // through to the raw-query attempt.
            gson.fromJson(dataField, JsonObject::class.java)?.let { return it }
        } catch (e: Exception) {
            Log.w(LOG_TAG, "error when parse data", e)
        }
        // 用一种比较暴力的方式再尝试 parse 一下
        val encodedDataAndPlaceholder = uri.query
        if (encodedDataAndPlaceholder != null) {
            try {
                // Takes everything after the first '=' of the query. If there is no '=', indexOf
                // gives -1 and the whole query is used.
                val encodedData = encodedDataAndPlaceholder.substring(encodedDataAndPlaceholder.indexOf("=") + 1)
                return gson.fromJson(encodedData, JsonObject::class.java)
            } catch (e: Exception) {
                Log.w(LOG_TAG, "error when parse data", e)
            }
        }
        return null
    }

    /**
     * The authority of the scanned uri selects the case. krn_download maps to path /download/react
     * and kds keeps the scanned path. Anything else throws, and parseUriAndTryJump shows the
     * message as a Toast.
     */
    private fun transformToKdsScheme(uriStr: String): Uri {
        val originUri = Uri.parse(uriStr)
        val scheme = originUri.authority
        if (!(scheme == "krn_download" || scheme == "kds")) {
            throw IllegalArgumentException("不是有效的KDS二维码")
        }
        val data = parseData(originUri) ?: throw IllegalStateException("解析data字段出错")
        val newUriBuilder = Uri.Builder()
                .scheme("kop")
                .authority("update")
                .path(if (scheme == "krn_download") "/download/react" else originUri.path)
        // copy 二维码中已有的变量
        data.entrySet().forEach {
            val value = it.value
            // Null members are dropped. Arrays become one comma-joined parameter, so [1,"a",{}]
            // gives 1,a,{}, because only non-primitive elements keep their JSON text.
            if (value is JsonNull) {
                // nothing to do
            } else if (value is JsonArray) {
                // 将 JsonArray join 成一个字符串来存储
                newUriBuilder.appendQueryParameter(it.key, value.joinToString(",") { e -> if (e.isJsonPrimitive) e.asString else e.toString() })
            } else {
                // asString throws for a nested JSON object, which aborts the whole rewrite.
                newUriBuilder.appendQueryParameter(it.key, value.asString)
            }
        }
        // append originalScheme
        newUriBuilder.appendQueryParameter("originalScheme", originUri.scheme)
        return newUriBuilder.build()
    }

    fun parseUriAndTryJump(context: Context, uriStr: String) {
        val originUri = Uri.parse(uriStr)
        // An http(s) link with no configured uriHandler falls through to the rewrite, which
        // accepts it only if its authority is krn_download or kds.
        if (originUri.scheme == "http" || originUri.scheme == "https") {
            val uriHandler = KopDebug.kopDebugConfig.uriHandler
            if (uriHandler != null) {
                uriHandler.jump(uriStr)
                return
            }
        }

        // Catching Throwable turns any rewrite or parse failure into a Toast of its message and
        // ends the call.
        val schemeUri: Uri? = try {
            transformToKdsScheme(uriStr)
        } catch (e: Throwable) {
            Toast.makeText(context, e.localizedMessage, Toast.LENGTH_SHORT).show()
            return
        }


        val intent = Intent(Intent.ACTION_VIEW, schemeUri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Restricting the intent to this app's package means only its own activities can handle
        // the kop uri. NEW_TASK allows starting from a non-activity context.
        intent.setPackage(context.packageName)
        try {
            context.startActivity(intent)
        } catch (e: Throwable) {
            Toast.makeText(context, "跳转出错了", Toast.LENGTH_SHORT).show()
            Log.w(LOG_TAG, "跳转出错了", e)
        }
    }

}
