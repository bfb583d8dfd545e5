/*
 * Hands out an OkHttpClient, a Retrofit and Retrofit-built service interfaces, all taken from the
 * given Leia instance. Each entry point first asks PatchProxy for a result. buildApi obtains its
 * Retrofit through the retrofit getter rather than from leia directly.
 */
package com.kwai.middleware.azeroth.net

import com.kwai.middleware.leia.Leia
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class AzerothNetwork(private val leia: Leia) {
    /**
     * SOURCE retention keeps this annotation out of compiled output, so it only marks Int values
     * meant to hold one of the constants below.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class AzerothApiResponseType {
        companion object {
            const val V1 = 1
            const val V2 = 2
            const val AUTO = 0
        }
    }

    // Each accessor first lets an installed hotfix patch supply the result.
    val okHttpClient: OkHttpClient
        get() {
            val patched = PatchProxy.apply(this, AzerothNetwork::class.java, "1")
            // The PatchProxyResult class object is the sentinel for "no patch handled this"; any
            // other value is returned after a cast.
            if (patched !== PatchProxyResult::class.java) {
                return patched as OkHttpClient
            }
            return leia.okHttpClient
        }
    val retrofit: Retrofit
        get() {
            val patched = PatchProxy.apply(this, AzerothNetwork::class.java, "2")
            if (patched !== PatchProxyResult::class.java) {
                return patched as Retrofit
            }
            return leia.retrofit
        }

    @Suppress("UNCHECKED_CAST")
    fun <T> buildApi(service: Class<T>): T {
        val patched = PatchProxy.applyOneRefs(service, this, AzerothNetwork::class.java, "3")
        if (patched !== PatchProxyResult::class.java) {
            return patched as T
        }
        // Going through the getter means a patch on "2" also changes which Retrofit creates the
        // service.
        return retrofit.create(service)
    }
}
