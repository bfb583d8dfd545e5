package com.velbeno.retrofit.signature

import okhttp3.RequestBody

/**
 * The factory hands this only to the multipart signature.
 */
interface MultipartFileIdentifier {

    /**
     * Returns whether the given multipart body part holds a file.
     */
    fun isMultipartBodyInstanceOfFile(body: RequestBody): Boolean
}
