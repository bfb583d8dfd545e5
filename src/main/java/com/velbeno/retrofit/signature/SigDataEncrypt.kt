/*
 * Supplies the primitives for signing plain text, for deriving the token, sig3 and xfalcon values,
 * and for hashing body bytes.
 */
package com.velbeno.retrofit.signature

interface SigDataEncrypt {
    fun getSig(plainText: String): String
    fun getTokenSignature(sig: String, tokenSalt: String?): String?
    fun getSig3(sig1: String, path: String): String
    fun getSigXFalcon(sig1: String, path: String, sig3: String): String
    fun getByteArrayMd5Result(data: ByteArray): String
}
