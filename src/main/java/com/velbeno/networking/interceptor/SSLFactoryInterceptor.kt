/*
 * Inserts an inner interceptor just ahead of OkHttp's ConnectInterceptor by editing the chain's
 * interceptors list through reflection, so the Address used for connecting gets its
 * sslSocketFactory field replaced before a connection is made. For HTTPS URLs the factory comes
 * from SSLManager.standardSocketFactory, and for other URLs the field is cleared. Each method
 * first calls PatchProxy, and any result other than the PatchProxyResult class marker is returned
 * instead of doing the normal work.
 */
package com.velbeno.networking.interceptor

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.velbeno.networking.interceptor.ssl.SSLManager
import com.velbeno.utility.reflect.CacheableJavaCalls
import com.velbeno.utility.reflect.JavaCalls

import java.io.IOException

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.connection.ConnectInterceptor
import okhttp3.internal.http.RealInterceptorChain

class SSLFactoryInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val patchResult = PatchProxy.applyOneRefs(chain, this, SSLFactoryInterceptor::class.java, "1")
        if (patchResult !== PatchProxyResult::class.java) {
            return patchResult as Response
        }
        val url = chain.request().url()

        // The insertion has to happen before proceed, because proceed carries on through this same
        // mutable list, so the new entry only runs if it is already there.
        createAndInjectSslInterceptor(chain, url)
        return chain.proceed(chain.request())
    }

    // Inserts an InternalInterceptor right before the ConnectInterceptor of the chain.
    private fun createAndInjectSslInterceptor(chain: Interceptor.Chain, url: HttpUrl) {
        if (PatchProxy.applyVoidTwoRefs(chain, url, this, SSLFactoryInterceptor::class.java, "2")) {
            return
        }

        // If the reflected field reads as null, nothing is injected.
        val interceptors = JavaCalls.getField(chain, "interceptors") as MutableList<Interceptor>? ?: return

        val connectInterceptorPosition = interceptors.indexOfFirst { it is ConnectInterceptor }

        // indexOfFirst returns -1 when the list has no ConnectInterceptor, and the list is then
        // left as it is.
        if (connectInterceptorPosition < 0) return

        interceptors.add(connectInterceptorPosition, InternalInterceptor(url))
    }

    inner class InternalInterceptor(private val mUrl: HttpUrl) : Interceptor {

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val patchResult = PatchProxy.applyOneRefs(chain, this, InternalInterceptor::class.java, "1")
            if (patchResult !== PatchProxyResult::class.java) {
                return patchResult as Response
            }
            val realChain = chain as RealInterceptorChain
            if (chain.request().url().isHttps) {
                val sslSocketFactory = SSLManager.standardSocketFactory
                if (sslSocketFactory != null) {
                    // If SSLManager yields null, the address keeps whatever factory it already
                    // had.
                    CacheableJavaCalls.setField(realChain.streamAllocation().address, "sslSocketFactory", sslSocketFactory)
                }
            } else {
                CacheableJavaCalls.setField(realChain.streamAllocation().address, "sslSocketFactory", null)
            }
            return chain.proceed(chain.request())
        }
    }

}
