/*
 * Supplies, as a zero-argument lambda, whether the yoda_url_change_notification_enable switch is
 * on, read through YodaSwitchHelper.getSwitchBoolean.
 */
package com.kwai.yoda.helper

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.jvm.internal.Lambda

object YodaSwitchHelperIsUrlChangeNotificationEnabledClosure2 : Lambda<Boolean>(0), () -> Boolean {

    override fun invoke(): Boolean {
        val result = PatchProxy.apply(this, YodaSwitchHelperIsUrlChangeNotificationEnabledClosure2::class.java, "1")
        // Any result other than the PatchProxyResult class marker is PatchProxy's answer and is
        // returned instead of reading the switch.
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        return YodaSwitchHelper.getSwitchBoolean("yoda_url_change_notification_enable")
    }
}
