/*
 * Serializable protobuf log record of China Mobile's one-tap login reply, with fields tagged 1 to
 * 6. The nested annotations mark which Int constants authType and channel may hold, and every
 * field has a default, so a message lacking a tag decodes to an empty string or zero.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * 点击一键登录的时候，中国移动给我们返回的结果
 */
@Serializable
data class ChinaMobileQuickLoginValidateResultPackage(
    // 移动返回的结果码
    @ProtoNumber(1)
    val resultCode: String = "",
    // 传给移动的token是多少
    @ProtoNumber(2)
    val token: String = "",
    @ProtoNumber(3)
    @AuthType
    // 一键登录的方式
    val authType: Int = AuthType.UNKONWN1,
    // 一键登录方式的描述
    @ProtoNumber(4)
    val authTypeDescription: String = "",
    // 一个移动id
    @ProtoNumber(5)
    val openId: String = "",
    // 是预取还是快速登录
    @ProtoNumber(6)
    @Channel val channel: Int = Channel.PREFETCH
) {
    /**
     * Binary retention keeps the marker in class files but out of runtime reflection, so it
     * documents allowed values without validating them.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(
        AnnotationTarget.TYPE,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.PROPERTY
    )
    annotation class AuthType {
        companion object {
            const val WIFI_GATEWAY_AUTHENTICATION = 1 //WIFI+蜂窝网认证
            const val GATEWAY_AUTHENTICATION = 2 //移动网关认证
            const val SMS_UPWARD_AUTHENTICATION = 3 //短信上行认证
            const val SMS_AUTHENTICATION_CODE_LOGIN = 4 //短信认证码取号登录认证
            /**
             * Zero is the authType default, so a missing field 3 reads as unknown.
             */
            const val UNKONWN1 = 0 // 未知
        }
    }

    @Retention(AnnotationRetention.BINARY)
    @Target(
        AnnotationTarget.TYPE,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.PROPERTY
    )
    annotation class Channel {
        companion object {
            /**
             * Zero is also the channel default, so an unset channel reads as a prefetch.
             */
            const val PREFETCH = 0 // 预取
            const val QUICK_LOGIN = 1 // 快速登录
        }
    }
}
