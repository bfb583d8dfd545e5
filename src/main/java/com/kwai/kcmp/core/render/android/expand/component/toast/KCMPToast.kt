/*
 * Exposes a native Android toast to the module system. The layout gets a plain, empty View as a
 * placeholder, and call() handles "show" by parsing a JSON argument string into content and
 * duration, then building and showing a Toast. Method names other than "show" and "custom" go to
 * the base module.
 */
package com.kwai.kcmp.core.render.android.expand.component.toast

import android.content.Context
import android.view.View
import android.widget.Toast
import com.kwai.kcmp.core.nvi.serialization.json.JSONObject
import com.kwai.kcmp.core.render.android.expand.component.base.KCMPBaseModule

/**
 * KCMP 的 Toast 组件实现
 *
 * 使用 View 占位，通过原生 Toast 展示内容
 */
class KCMPToast(private val context: Context) : KCMPBaseModule(context) {

    companion object {
        const val VIEW_NAME = "KCMPToastView";
    }

    override fun view(): View {
        return View(context)
    }


    override fun call(method: String, args: String?, callback: ((Any?) -> Unit)?): Any? {

        var ret: Any? = null
        // If args is null, let yields null, so "show" returns null and shows nothing; otherwise
        // the shown Toast itself is returned.
        return if (method == "show") {
            args?.let { jsonString ->
                val (content, duration) = parseParamsStrict(JSONObject(jsonString))
                val toast = Toast.makeText(
                    context,
                    content,
                    if (duration == "short") Toast.LENGTH_SHORT else Toast.LENGTH_LONG
                )
                toast.show()
                ret = toast
                toast
            }

        } else if (method == "custom") {
        } else {
            super.call(method, args, callback);
        }
    }

    /**
     * Missing keys default to empty strings, so {"content":"hi"} yields ("hi", "") and the toast
     * is long.
     */
    private fun parseParamsStrict(jsonObject: JSONObject?): Pair<String, String> {
        if (jsonObject == null) {
            return Pair("", "")
        }

        val content = if (jsonObject.has("content")) {
            jsonObject.optString("content")
        } else {
            ""
        }

        val duration = if (jsonObject.has("duration")) {
            jsonObject.optString("duration")
        } else {
            ""
        }

        return Pair(content, duration)
    }
}
