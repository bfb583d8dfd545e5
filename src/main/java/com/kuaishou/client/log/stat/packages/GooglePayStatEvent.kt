/*
 * Describes one Google Pay report as a serializable record whose four protobuf-tagged fields
 * default to zero or empty strings. The nested ActionType annotation and its companion constants
 * name the integer codes meant for actionType.
 */
package com.kuaishou.client.log.stat.packages

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Google Pay 事件上报
 */
@Serializable
data class GooglePayStatEvent(
    /**
     * 事件类型
     */
    @ProtoNumber(1)
    @ActionType
    val actionType: Int = 0,

    /**
     * BillingClient 的响应码，查看 BillingClient.BillingResponseCode
     */
    @ProtoNumber(2)
    val responseCode: Int = 0,

    /**
     * BillingClient 的响应信息
     */
    @ProtoNumber(3)
    val responseMsg: String = "",

    /**
     * 本地插件库内部的额外信息，主要记录 jsbridge 层的数据，比如单个 sku 的购买情况
     */
    @ProtoNumber(4)
    val billingResponse: String = "",
) {

    /**
     * BINARY retention keeps the annotation in class files but hides it from runtime reflection,
     * so it only marks values for tooling.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(
        AnnotationTarget.TYPE,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.PROPERTY
    )
    /**
     * The annotation labels Int values but does not itself limit them to these codes.
     */
    annotation class ActionType {
        /**
         * Codes run from 0 to 5; because INIT is 0, an event built without actionType reads as
         * INIT.
         */
        companion object {
            /**
             * 初始化
             */
            const val INIT = 0

            /**
             * 跳转谷歌支付
             */
            const val PURCHASE = 1

            /**
             * 从服务器获取商品信息
             */
            const val GET_INFO = 2

            /**
             * 向服务器校验 Token
             */
            const val CHECK_TOKEN = 3

            /**
             * 客户端主动查询过期的 Token
             */
            const val REFRESH_TOKEN = 4

            /**
             * 谷歌支付结果回调
             */
            const val PURCHASE_UPDATED = 5
        }
    }
}
