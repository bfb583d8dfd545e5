package com.kwai.kcmp.core.render.android.adapter

import android.content.Context
import org.json.JSONObject

/**
 * The renderer's navigation hook that the app hands in (KRRouterAdapter): a page opens another
 * page by its name with its data, or closes the page shown in [context].
 */
interface IKRRouterAdapter {
    fun openPage(context: Context, pageName: String, pageData: JSONObject)

    fun closePage(context: Context)
}
