/*
 * Exposes an isFromIaaAd flag plus non-null bizContext and callbackParam strings.
 */
package com.kwai.kmp.sdk.models

interface ISlideAdParam {
    val isFromIaaAd: Boolean

    val bizContext: String

    val callbackParam: String
}
