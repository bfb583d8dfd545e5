/*
 * Encrypts log bytes with AES without calling the SecurityProvider service, using a key built from
 * CPU.getMagic on first use and a fixed init vector.
 */
package com.kwai.theater.framework.core.logging

import android.os.Build

import com.velbeno.gifshow.util.CPU
import com.velbeno.utility.DigestUtils

object SafeModeLogEncryptor {
    private const val DEFAULT_INIT_VECTOR = "W3HaJGyGrfOVRb42"
    private val key: ByteArray by lazy {
        val magic: String = CPU.getMagic(AppEnv.getAppContext(), Build.VERSION.SDK_INT)
        magic.toByteArray(Charsets.UTF_8)
    }

    fun aesEncrypt(data: ByteArray): ByteArray {
        return DigestUtils.aesEncrypt(data, key, DEFAULT_INIT_VECTOR)
    }
}
