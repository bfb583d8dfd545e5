/*
 * Builds a default TLS SSLSocketFactory on first use and then hands out that same instance through
 * standardSocketFactory. The builder and both getters can each be overridden by a PatchProxy
 * result.
 */
package com.velbeno.networking.interceptor.ssl

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

object SSLManager {

    /**
     * Kotlin's lazy caches its first result, including null, so a failed creation is not tried
     * again.
     */
    private val mStandardSocketFactoryDelegate by lazy {
        createStandardSocketFactory()
    }

    private val mStandardSocketFactory: SSLSocketFactory?
        get() {
            val patchResult = PatchProxy.apply(this, SSLManager::class.java, "1")
            return if (patchResult !== PatchProxyResult::class.java) {
                patchResult as SSLSocketFactory?
            } else mStandardSocketFactoryDelegate
        }

    val standardSocketFactory: SSLSocketFactory?
        get() {
            val patchResult = PatchProxy.apply(this, SSLManager::class.java, "2")
            return if (patchResult !== PatchProxyResult::class.java) {
                patchResult as SSLSocketFactory?
            } else mStandardSocketFactory
        }

    @Suppress("MemberVisibilityCanBePrivate")
    internal fun createStandardSocketFactory(): SSLSocketFactory? {
        val patchResult = PatchProxy.apply(this, SSLManager::class.java, "3")
        return if (patchResult !== PatchProxyResult::class.java) {
            patchResult as SSLSocketFactory?
        } else try {
            val sslContext = SSLContext.getInstance("TLS")
            // Passing null key managers, trust managers and random source makes the context use
            // the platform defaults.
            sslContext.init(null, null, null)
            sslContext.socketFactory
        } catch (e: KeyManagementException) {
            // On either failure the stack trace is printed and null is returned, and callers take
            // null to mean there is no factory to install.
            e.printStackTrace()
            null
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            null
        }

    }
}
