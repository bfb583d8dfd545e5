/*
 * Decides whether to push the logging dye config from the SDK config provider to the log manager,
 * using a day string and config version kept in shared preferences. updateUrtConfig reads the
 * saved date and version and compares them with today and with the provider's current version. If
 * either differs, or the gray switch is on, it parses the provider's JSON into RestDyeConfig and
 * hands it to ILogManager. When the response string is empty it calls initWhileList instead. The
 * date and version are written back only on the parse path.
 */
package com.kwai.framework.logger.urt

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.kwai.async.Async
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.logging.AppEnv
import com.kwai.theater.component.network.gson.Gsons
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.service.provider.SdkConfigProvider
import com.kwai.theater.utility.TextUtils
import com.velbeno.gifshow.log.ILogManager
import com.velbeno.gifshow.log.urt.RestDyeConfig
import com.kwai.emotionsdk.sharedpreference.KwaiSharedPreferences
import com.velbeno.utility.singleton.Singleton
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.sql.Date

object UrtConfigManager {

    @SuppressLint("CheckResult")
    @JvmStatic
    fun updateUrtConfig() {
        // Re-read from preferences on every call, so the field always holds the stored value and
        // is empty when nothing was ever saved.
        mRequestDate = sPreference.getString(URT_REQUEST_DATE, "")
        // java.sql.Date.toString yields a yyyy-mm-dd string in the default time zone, so two calls
        // on the same calendar day compare equal.
        val date: String = Date(System.currentTimeMillis()).toString()
        val enableLoggerConfigGrayAbility =
            ServiceProvider.get(SdkConfigProvider::class.java).enableLoggerConfigGrayAbility()
        Logger.i(
            "UrtConfigManager",
            "kswitch enableLoggerConfigGrayAbility = $enableLoggerConfigGrayAbility"
        )
        // Skip when already updated today with the same config version
        if ((date != mRequestDate || enableLoggerConfigGrayAbility) || (dyeConfigVersion != ServiceProvider.get(
                SdkConfigProvider::class.java
            )
                .getSticConfigResopnVersion())
        ) {
            if (!TextUtils.isEmpty(
                    ServiceProvider.get(SdkConfigProvider::class.java)
                        .getSticConfigResopnString()
                )
            ) {
                // Stored before parsing; apply() writes to disk asynchronously, but later reads
                // through the same preferences see the new values at once.
                sPreference.edit().putLong(
                    URT_CONFIG_VERSION,
                    ServiceProvider.get(SdkConfigProvider::class.java)
                        .getSticConfigResopnVersion()
                ).putString(URT_REQUEST_DATE, date).apply()
                val dyeConfig = Gsons.KWAI_GSON.fromJson(
                    ServiceProvider.get(SdkConfigProvider::class.java)
                        .getSticConfigResopnString(), RestDyeConfig::class.java
                )
                Logger.i("UrtConfigManager", "urtConfig = $dyeConfig")
                Singleton.get(ILogManager::class.java)!!.updateUrtConfig(dyeConfig)
            } else {
                // The date is not stored on this path, so later calls that day still pass the
                // check above and try again.
                Singleton.get(ILogManager::class.java)!!.initWhileList()
            }
        }
    }

    /**
     * Holds the last request date and config version between launches.
     */
    private val sPreference: SharedPreferences =
        KwaiSharedPreferences.obtain(AppEnv.getAppContext(), "log_store_default", 4)
    private const val URT_CONFIG_VERSION = "urt_config_version"
    private const val URT_REQUEST_DATE = "urt_request_date"
    private val URT_WORK_SCHEDULER: Scheduler =
        Schedulers.from(Async.newSingleThreadExecutor("UrtConfig"))
    private var mRequestDate: String? = ""

    /**
     * Defaults to 1 when nothing is stored, so a provider version of 1 counts as unchanged even on
     * first run; the empty stored date still lets that first run through.
     */
    private val dyeConfigVersion: Long
        get() = sPreference.getLong(URT_CONFIG_VERSION, 1)
}
