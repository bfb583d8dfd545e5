/*
 * Routes the commercial logger's upload calls to LoggerSingleton's custom-event logging. All three
 * entry points go through report, which forwards key and value unchanged.
 */
package com.kwai.theater.framework.core.commercial

import com.kwai.adclient.kscommerciallogger.abs.UploadLogHelper
import com.kwai.theater.framework.core.logging.LoggerSingleton

class KCLogReporterCompanionInitKSCommercialLoggerClosure2 : UploadLogHelper {

    private fun report(key: String, value: String) {
        LoggerSingleton.get().logCustomEvent(key, value)
    }

    override fun logCustomEvent(key: String, value: String) {
        report(key, value)
    }

    override fun logCustomEventRatio(key: String, value: String) {
        report(key, value)
    }

    /**
     * The ratio argument is not used, so this behaves like logCustomEvent.
     */
    override fun logCustomEventWithRatio(ratio: Float, key: String, value: String) {
        report(key, value)
    }
}
