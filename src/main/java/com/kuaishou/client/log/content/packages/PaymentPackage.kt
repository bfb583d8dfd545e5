/*
 * Carries a payment's identity, provider and currency as a kotlinx.serialization protobuf message;
 * proto numbers 1–3 fix each field's wire tag, and absent fields fall back to empty strings or
 * zero.
 */
package com.kuaishou.client.log.content.packages

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class PaymentPackage(
        @ProtoNumber(1) val identity: String = "",
        @ProtoNumber(2) @Provider val provider: Int = Provider.UNKNOWN1,
        @ProtoNumber(3) val currency: String = ""
) {
    /**
     * Marks provider as holding one of the companion codes below; it performs no check, so any Int
     * still decodes.
     */
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    @Retention(AnnotationRetention.BINARY)
    annotation class Provider {
        companion object {
            /**
             * Zero is also the constructor default for provider.
             */
            const val UNKNOWN1 = 0
            const val BAIDU = 1
            const val WECHAT = 2
            const val ALIPAY = 3
            const val IAP = 4
        }
    }
}
