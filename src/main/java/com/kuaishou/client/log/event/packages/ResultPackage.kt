/*
 * Describes an operation result (domain, code, message, time cost and subdomain) that serializes
 * to protobuf fields 1 to 5 and whose constructor and properties are exposed through KNapi
 * bindings. The domain value is a plain Int taken from the constants nested in the Domain
 * annotation, which only marks the field and does not check it.
 */
package com.kuaishou.client.log.event.packages

import com.kwai.kmp.napi.generator.KNapiBindClass
import com.kwai.kmp.napi.generator.KNapiBindConstruct
import com.kwai.kmp.napi.generator.KNapiBindProperty
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Serializable
@KNapiBindClass
data class ResultPackage
/**
 * Every parameter has a default, so this bound constructor can be called with no arguments and
 * yields domain 0, code 0 and empty strings.
 */
@KNapiBindConstruct constructor(
  @Domain
  @KNapiBindProperty
  @ProtoNumber(1)
  val domain: Int = Domain.UNKNOWN2,
  @KNapiBindProperty
  @ProtoNumber(2)
  val code: Int = 0,
  @KNapiBindProperty
  @ProtoNumber(3)
  val message: String = "",
  @KNapiBindProperty
  @ProtoNumber(4)
  val timeCost: Long = 0,
  @KNapiBindProperty
  @ProtoNumber(5)
  val subdomain: String = ""
) {
  //值类型
  @Target(allowedTargets = [AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY])
  @Retention(AnnotationRetention.BINARY)
  annotation class Domain {
    /**
     * These are plain Int constants rather than an enum, so a decoded domain number outside this
     * set still fits in the field without failing.
     */
    companion object {
      //播放 未知类型
      const val UNKNOWN2 = 0
      //播放 网络error
      const val HTTP = 1
      //播放 系统error
      const val SYSTEM = 2
      //播放 业务error
      const val KUAISHOU = 3

      /**
       * 直播推流相关
       * 直播推流的时候，才会用到这个。
       * 网络error
       */
      const val KINGSOFT_LIVE_PUSH = 4

      /**
       * 直播拉流相关
       * 直播拉流/播放的时候，才会用到这个。
       * 网络error
       */
      const val KINGSOFT_LIVE_PLAY = 5
    }
  }
}
