package com.kwai.yoda.kernel.idc

import android.net.Uri
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class IDCLoadInfo {
    @SerializedName("idc_switch_host")
    var realLoadHost: String? = null
    @SerializedName("page_entry_host")
    var originalHost: String? = null
    @Transient
    var originalUrl: String? = null
    @Transient
    var realLoadUrl: String? = null
    @SerializedName("idc_switch_reason")
    var switchReason: String? = null
    @Transient
    var isReplace = false

    fun isSameHost(url: String): Boolean {
        // A PatchProxy result other than the PatchProxyResult class marker is cast and returned,
        // skipping the local check; isSamePage follows the same rule.
        PatchProxy.applyOneRefs(url, this, IDCLoadInfo::class.java, "1").let {
            if (it !== PatchProxyResult::class.java) {
                return it as Boolean
            }
        }
        var inputHost: Uri? = try {
            Uri.parse(url)
        } catch (e: Exception) {
            null
        }
        return if (inputHost != null) {
            // TextUtils.equals counts two nulls as equal, so a null realLoadHost matches a URL
            // string that has no host.
            TextUtils.equals(realLoadHost, inputHost.host)
        } else {
            false
        }
    }

    fun isSamePage(url: String): Boolean {
        PatchProxy.applyOneRefs(url, this, IDCLoadInfo::class.java, "2").let {
            if (it !== PatchProxyResult::class.java) {
                return it as Boolean
            }
        }
        var inputUri: Uri? = try {
            Uri.parse(url)
        } catch (e: Exception) {
            null
        }
        return if (inputUri != null) {
            val originalUri: Uri? = try {
                Uri.parse(realLoadUrl)
            } catch (e: Exception) {
                null
            }
            originalUri != null &&
                    TextUtils.equals(originalUri.host, inputUri.host) &&
                    TextUtils.equals(originalUri.path, inputUri.path)
        } else {
            false
        }
    }
}
