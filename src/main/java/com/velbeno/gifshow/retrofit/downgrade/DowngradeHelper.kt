/*
 * Fetches the downgrade configuration from a fixed URL on a networking scheduler, then on the main
 * thread hands it to NetworkExporter and logs events. loadConfig makes a blocking OkHttp call with
 * two-second timeouts and parses the body with the router's Gson. getDowngradeConfigFromCDN wraps
 * that call in an Observable and reports the outcome.
 */
package com.velbeno.gifshow.retrofit.downgrade

import com.kwai.theater.component.base.async.KwaiSchedulers
import com.kwai.framework.network.expose.NetworkExporter
import com.velbeno.router.RouterExpose
import com.velbeno.utility.utils.subscribeSafely

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

class DowngradeHelper {

    companion object {
        var CDN_URL: String = NetworkExporter.getInstance().downgradeUrl as String

        val DOWNGRADE_ERROR_CONFIG_CONFLICT = -1
    }

    fun getDowngradeConfigFromCDN(source: String, softDegrade: Boolean) {
        // The result is wrapped in a one-element array because the config may be null, and
        // fromCallable cannot emit null.
        Observable.fromCallable { arrayOf(loadConfig()) }
            .subscribeOn(KwaiSchedulers.NETWORKING)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafely { result ->
                val config = result[0]
                NetworkExporter.getInstance().setFeedDowngradeConfig(config)
                // A state event is logged only when the fetched flag differs from softDegrade; for
                // example, downgrade=true with softDegrade=false logs "on".
                if (config != null && config.downgrade == !softDegrade) {
                    val json = JSONObject()
                    json.put("downgrade_state", if (config.downgrade) "on" else "off")
                    json.put("type", source)
                    NetworkExporter.getInstance().logCustomEvent("network_downgrade", json.toString())
                }
                // An nginx-triggered fetch that finds downgrade off is logged as a conflict; a
                // null config skips this because null is not equal to false.
                if (source == "nginx" && config?.downgrade == false) {
                    val json = JSONObject()
                    json.put("error_code", DOWNGRADE_ERROR_CONFIG_CONFLICT)
                    NetworkExporter.getInstance().logCustomEvent(
                        "network_downgrade",
                        json.toString()
                    )
                }
            }
    }

    private fun loadConfig(): DowngradeConfig? {
        val client = OkHttpClient.Builder()
            .addInterceptor(DowngradeHttpInterceptor())
            .connectTimeout(2000, TimeUnit.MILLISECONDS)
            .writeTimeout(2000, TimeUnit.MILLISECONDS)
            .readTimeout(2000, TimeUnit.MILLISECONDS)
            .build()

        val request = Request.Builder()
            .url(CDN_URL)
            .cacheControl(CacheControl.FORCE_NETWORK)
            .build()

        val response = client.newCall(request).execute()
        if (response.isSuccessful) {
            val body = response.body()?.string()
            return RouterExpose.routerExpose?.gson
                ?.fromJson(body, DowngradeConfig::class.java)
        }
        // Only the failure path closes the response here; on success, string() reads the body and
        // releases it.
        response.close()
        return null
    }
}
