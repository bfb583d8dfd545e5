package com.kwai.kcmp.core.render.android.export

/**
 * The base of the app's KCMP modules: a method that the module does not answer itself falls
 * through to [call] here and answers null.
 */
open class KuiklyRenderBaseModule : IKuiklyRenderModuleExport {
    override fun call(method: String, params: Any?, callback: ((Any?) -> Unit)?): Any? = null
}
