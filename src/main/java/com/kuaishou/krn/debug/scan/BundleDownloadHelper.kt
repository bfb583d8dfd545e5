package com.kuaishou.krn.debug.scan

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.velbeno.utility.SafetyUriUtil

const val SCHEME_PREFIX_KDS = "kwai://kds/"
const val SCHEME_PREFIX_REACT_BOTTOM_SHEET = "kwai://kds/react/bottom_sheet?"
const val SCHEME_PREFIX_REACT_DIALOG = "kwai://kds/react/dialog?"
const val SCHEME_PREFIX_RN_DOWNLOAD = "kwai://krn_download?"
const val SCHEME_PREFIX_VUE_BOTTOM_SHEET = "kwai://kds/vue/bottom_sheet?"
const val SCHEME_PREFIX_VUE_DIALOG = "kwai://kds/vue/dialog?"

// The file facade class, which the patch proxy expects as the declaring class
private val helperClass: Class<*> = Class.forName("com.kuaishou.krn.debug.scan.BundleDownloadHelperKt")

@SuppressLint("CheckResult")
fun downloadByUri(uriStr: String, context: Context): Boolean {
    val proxyResult = PatchProxy.applyTwoRefs(uriStr, context, null, helperClass, "1")
    // The marker class means the patch proxy did not handle the call, so the normal body runs.
    if (proxyResult != PatchProxyResult::class.java) return proxyResult as Boolean

    // A null result means the data parameter was missing, not JSON, or held a nested object,
    // array or null value, and the caller then treats the code as an ordinary link.
    val uri = parseUriStr(uriStr).buildNewUri()
    if (uri == null) {
        return false
    } else {
        // NEW_TASK lets a non-Activity context start the intent; setPackage keeps resolution
        // inside this app.
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).also {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            it.setPackage(context.packageName)
        })
    }
    return true
}

private fun Uri.parseData(): JsonObject? {
    val proxyResult = PatchProxy.applyOneRefs(this, null, helperClass, "4")
    if (proxyResult != PatchProxyResult::class.java) return proxyResult as JsonObject?

    val gson = Gson()
    // A missing data parameter yields the empty-string default rather than null.
    val queryParameterFromUri = SafetyUriUtil.getQueryParameterFromUri(this, "data", "")
    val asJsonObj = try {
        gson.fromJson(queryParameterFromUri, JsonObject::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        var jsonObject: JsonObject? = null
        this.query?.let {
            try {
                val json = it.substring(it.indexOf("=", 0, false) + 1, it.length)
                jsonObject = gson.fromJson(json, JsonObject::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        jsonObject
    }
    return asJsonObj
}

private fun Uri.buildNewUri(): Uri? {
    val proxyResult = PatchProxy.applyOneRefs(this, null, helperClass, "3")
    if (proxyResult != PatchProxyResult::class.java) return proxyResult as Uri?

    return parseData()?.let { data: JsonObject ->
        Uri.Builder().scheme("kop").authority("update").appendPath(this.lastPathSegment)
            .let { builder ->
                data.entrySet().forEach { (uri, params) ->
                    if (!params.isJsonPrimitive) return null
                    // Numbers and booleans are turned into their string form here.
                    val asString = params.asString
                    builder.appendQueryParameter(uri, asString)
                }
                builder
            }
    }?.build()
}

fun parseUriStr(uriStr: String): Uri {
    val proxyResult = PatchProxy.applyOneRefs(uriStr, null, helperClass, "2")
    if (proxyResult != PatchProxyResult::class.java) return proxyResult as Uri

    var parse = Uri.parse(uriStr)
    if (uriStr.startsWith(SCHEME_PREFIX_RN_DOWNLOAD)) {
        parse = parse.run {
            buildUpon().authority("kds").path("/download/react")
                .build()
        }
    }
    return parse
}
