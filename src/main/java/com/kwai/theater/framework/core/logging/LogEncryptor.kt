/*
 * Encrypts log bytes with AES, using a key and an init vector that are each fetched once, on first
 * use, from the SecurityProvider service. Each loader catches any exception, reports it and falls
 * back to a local value, so encryption still runs when the provider fails or returns null.
 */
package com.kwai.theater.framework.core.logging

import android.os.Build

import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.service.provider.SecurityProvider
import com.velbeno.gifshow.log.utils.ExceptionHandler
import com.velbeno.gifshow.util.CPU
import com.velbeno.utility.DigestUtils

object LogEncryptor {
    private const val AES_KEY_INDEX = 30
    private const val AES_IV_INDEX = 31
    private const val DEFAULT_INIT_VECTOR = "W3HaJGyGrfOVRb42"

    /**
     * The key is converted to UTF-8 bytes and is lazy, so the provider is asked for it only on the
     * first encryption.
     */
    private val key: ByteArray by lazy { loadEncryptKey().toByteArray(Charsets.UTF_8) }
    private val iv: String by lazy { loadInitVector() }

    private fun loadEncryptKey(): String {
        // 保证即使获取安全值出错也不会影响正常的日志编码
        return try {
            // checkNotNull turns a null from the provider into an exception, so a null value
            // reaches the same fallback.
            checkNotNull(
                ServiceProvider.get(SecurityProvider::class.java).getSecurityValue(AES_KEY_INDEX)
            )
        } catch (t: Exception) {
            ExceptionHandler.handleCaughtException(t)
            CPU.getMagic(AppEnv.getAppContext(), Build.VERSION.SDK_INT)
        }
    }

    private fun loadInitVector(): String {
        // 保证即使获取安全值出错也不会影响正常的日志编码
        return try {
            checkNotNull(ServiceProvider.get(SecurityProvider::class.java).getSecurityValue(AES_IV_INDEX))
        } catch (t: Exception) {
            ExceptionHandler.handleCaughtException(t)
            DEFAULT_INIT_VECTOR
        }
    }

    fun aesEncrypt(data: ByteArray): ByteArray {
        return DigestUtils.aesEncrypt(data, key, iv)
    }

    /**
     * Returns the same vector that aesEncrypt uses, loading it first if it has not been loaded
     * yet.
     */
    fun getInitVector(): String {
        return iv
    }
}
