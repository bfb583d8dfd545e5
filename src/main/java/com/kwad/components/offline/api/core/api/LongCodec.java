/*
 * Encrypts a long into a Base64 string and decrypts it back.
 */
package com.kwad.components.offline.api.core.api;

/**
 * long 数值的加解密
 */
public interface LongCodec {

    String encryptLongToBase64(long value);

    long decryptLongFromBase64(String base64);
}
