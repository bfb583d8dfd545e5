package com.kwai.kcmp.core.render.android.export

/**
 * A native module that a KCMP page calls by its name (CommentDetailModule, CommonBridgeModule):
 * [call] answers the page's [method] with [params]; [callback] hands a later answer back.
 * A method the module does not know answers null.
 */
interface IKuiklyRenderModuleExport {
    fun call(method: String, params: Any?, callback: ((Any?) -> Unit)?): Any? = null
}
