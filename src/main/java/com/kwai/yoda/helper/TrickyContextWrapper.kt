/*
 * Wraps a context so that getSystemService can come from the app context instead of the wrapped
 * one, as TrickyContextConfig decides. The config is read from the YodaSwitchHelper value when
 * present, otherwise from the Azeroth2 switch on each call.
 */
package com.kwai.yoda.helper

import android.content.Context
import android.content.MutableContextWrapper
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.skywalker.ext.nullAsFalse
import com.kwai.yoda.kernel.debug.YodaLogcat

class TrickyContextWrapper(val context: Context) : MutableContextWrapper(context) {

    private fun getTrickyContextConfig(): TrickyContextConfig? {
        return YodaSwitchHelper.trickyContextConfig ?: Azeroth2.switch
            ?.getValue(
                null,
                YodaSwitchHelper.KEY_TRICKY_CONTEXT,
                TrickyContextConfig::class.java,
                null
            )
    }

    override fun getSystemService(name: String): Any? {
        val config = getTrickyContextConfig()
        // Example: with enable true and blackList ["window"], "window" comes from the wrapped
        // context and other services come from the app context. A null config uses the wrapped
        // context.
        val systemService = if (config?.enable.nullAsFalse() &&
            !config?.blackList?.contains(name).nullAsFalse()
        ) {
            Azeroth2.appContext.getSystemService(name)
        } else {
            super.getSystemService(name)
        }
        if (systemService == null) {
            YodaLogcat.i("getSystemService null:$name")
        }
        return systemService
    }
}
