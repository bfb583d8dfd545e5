/*
 * Reports badge-count outcomes to the Azeroth logger as custom stat events under the "push_badge"
 * SDK name. Failure is logged at most once per process and success at most once, each gated by its
 * own flag. Each event's value is a JSON string built by createLoggerData from build fields, the
 * home launcher's package, the badger's simple class name and, for failures, a stack trace. The
 * launcher package is resolved through PackageManager when first needed and cached in
 * sLauncherName. The flags and the cache are plain vars with no synchronization.
 */
package com.velbeno.gifshow.push.badge.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.google.gson.JsonObject
import com.kwai.middleware.azeroth.Azeroth
import com.kwai.middleware.azeroth.logger.CommonParams
import com.kwai.middleware.azeroth.logger.CustomStatEvent
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.velbeno.gifshow.push.badge.Badger

object BadgerLogger {
    private const val SDK_NAME = "push_badge"
    /**
     * Empty means not yet resolved; if resolution fails it stays empty, so the lookup runs again
     * on the next event.
     */
    private var sLauncherName = ""
    /**
     * Cleared by the first failure report, so every later failure in the process goes unlogged.
     */
    private var sFirstAppliedFailed = true
    private var sFirstAppliedSuccess = true

    private fun createLoggerData(
            context: Context, badger: Badger?, throwable: Throwable? = null
    ): String {
        val result = PatchProxy.applyThreeRefs(
                context, badger, throwable, this, BadgerLogger::class.java, "3"
        )
        // When PatchProxy yields anything other than the PatchProxyResult class marker, that value
        // replaces the body's result.
        if (result != PatchProxyResult::class.java) {
            return result as String
        }

        val jsonObject = JsonObject()
        jsonObject.addProperty("MANUFACTURER", Build.MANUFACTURER)
        jsonObject.addProperty("SystemMode", Build.MODEL)
        jsonObject.addProperty("LauncherName", getLauncherName(context))
        // A null badger is logged as an empty string.
        jsonObject.addProperty("Badger", badger?.javaClass?.simpleName ?: "")
        jsonObject.addProperty("RELEASE", "Android_${Build.VERSION.RELEASE}")
        // Only failure events carry the "exception" field.
        if (throwable != null) jsonObject.addProperty("exception", Log.getStackTraceString(throwable))
        return jsonObject.toString()
    }

    private fun getLauncherName(context: Context): String {
        val result = PatchProxy.applyOneRefs(context, this, BadgerLogger::class.java, "5")
        if (result != PatchProxyResult::class.java) {
            return result as String
        }

        // Resolved once and cached for later events
        if (sLauncherName.isEmpty()) {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            // Any exception from resolveActivity is treated as no match, which leaves the cache
            // empty.
            val resolveInfo = try {
                context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
            } catch (e: Exception) {
                null
            }
            val activityInfo = resolveInfo?.activityInfo

            if (activityInfo != null) {
                sLauncherName = activityInfo.packageName
            }
        }
        return sLauncherName
    }

    fun onApplyFailed(context: Context, badger: Badger?, e: Throwable?) {
        if (PatchProxy.applyVoidThreeRefs(context, badger, e, this, BadgerLogger::class.java, "2")) return

        if (sFirstAppliedFailed) {
            // The flag is cleared before the event is built, so a throw from createLoggerData or
            // the logger still blocks further failure reports.
            sFirstAppliedFailed = false
            Azeroth.get().logger.addCustomStatEvent(
                    CustomStatEvent.builder().commonParams(
                            CommonParams.builder().sdkName(SDK_NAME).sampleRatio(1f).build()
                    ).key("badge_count_apply_fail").value(createLoggerData(context, badger, e))
                            .build()
            )
        }
    }

    fun onApplySuccess(context: Context, badger: Badger?) {
        if (PatchProxy.applyVoidTwoRefs(context, badger, this, BadgerLogger::class.java, "1")) return

        if (sFirstAppliedSuccess) {
            sFirstAppliedSuccess = false
            Azeroth.get().logger.addCustomStatEvent(
                    CustomStatEvent.builder().commonParams(
                            CommonParams.builder().sdkName(SDK_NAME).sampleRatio(1f).build()
                    ).key("badge_count_apply_success").value(createLoggerData(context, badger))
                            .build()
            )
        }
    }
}
