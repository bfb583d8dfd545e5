/*
 * Holds the optional detail records for one logged client task, each a nested message under its
 * own protobuf field number. The class is encoded and decoded with kotlinx.serialization's
 * protobuf format, where each @ProtoNumber fixes a property's wire tag. The KNapi annotations mark
 * the constructor and every property for binding generation. Every field is nullable and defaults
 * to null, so a caller fills in only the details that match the task, for example just
 * sendGiftDetailPackage, and leaves the rest absent.
 */
package com.kuaishou.client.log.task.detail.packages

import com.kwai.kmp.napi.generator.KNapiBindClass
import com.kwai.kmp.napi.generator.KNapiBindConstruct
import com.kwai.kmp.napi.generator.KNapiBindProperty
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The field numbers are the wire contract, because a decoder matches bytes to properties by tag
 * and not by name or order. Renumbering a property would send bytes written before the change into
 * a different property. The numbers 5, 15, 17, 26 to 28, 30, 34, 35, 37 and 46 are not used by any
 * property here. The iOS patch fields at 40, 41 and 43 all have the type PatchVersionPackage, so
 * only their tag tells the effect, rollback and inject records apart. As a data class, its
 * equality, hashCode and copy cover all of these properties.
 */
@Serializable
@KNapiBindClass
data class TaskDetailPackage @KNapiBindConstruct constructor(
  // 送礼相关
  @ProtoNumber(1)
  @KNapiBindProperty
  val sendGiftDetailPackage: SendGiftDetailPackage? = null,
  @ProtoNumber(2)
  @KNapiBindProperty
  val liveStreamDetailPackage: LiveStreamDetailPackage? = null,
  @ProtoNumber(3)
  @KNapiBindProperty
  val exchangeDetailPackage: ExchangeDetailPackage? = null,

  @ProtoNumber(4)
  @KNapiBindProperty
  val switchPlayUrlDetailPackage: SwitchPlayUrlDetailPackage? = null,

  // 分享流程相关
  @ProtoNumber(6)
  @KNapiBindProperty
  val shareDetailPackage: ShareDetailPackage? = null,
  @ProtoNumber(7)
  @KNapiBindProperty
  val deviceDetailPackage: DeviceDetailPackage? = null,
  @ProtoNumber(8)
  @KNapiBindProperty
  val qrcodeDetailPackage: QRCodeDetailPackage? = null,
  @ProtoNumber(9)
  @KNapiBindProperty
  val shareFromOtherAppDetailPackage: ShareFromOtherAppDetailPackage? = null,
  @ProtoNumber(10)
  @KNapiBindProperty
  val uploadDetailPackage: UploadDetailPackage? = null,
  @ProtoNumber(11)
  @KNapiBindProperty
  val requestSegmentInfoDetailPackage: RequestSegmentInfoDetailPackage? = null,
  @ProtoNumber(12)
  @KNapiBindProperty
  val publishPhotoDetailPackage: PublishPhotoDetailPackage? = null,
  @ProtoNumber(13)
  @KNapiBindProperty
  val batchHttpDnsResolvePackage: BatchHttpDnsResolvePackage? = null,
  @ProtoNumber(14)
  @KNapiBindProperty
  val httpDnsResolvePackage: HttpDnsResolvePackage? = null,
  @ProtoNumber(16)
  @KNapiBindProperty
  val fetchFeedListDetailPackage: FetchFeedListDetailPackage? = null,
  @ProtoNumber(18)
  @KNapiBindProperty
  val uploadAtlasDetailPackage: UploadAtlasDetailPackage? = null,
  @ProtoNumber(19)
  @KNapiBindProperty
  val uploadAtlasElementDetailPackage: UploadAtlasElementDetailPackage? = null,

  @ProtoNumber(20)
  @KNapiBindProperty
  val iapPaymentDetailPackage: IAPPaymentDetailPackage? = null,
  @ProtoNumber(21)
  @KNapiBindProperty
  val sendRedPackDetailPackage: SendRedPackDetailPackage? = null,
  @ProtoNumber(22)
  @KNapiBindProperty
  val openRedPackDetailPackage: OpenRedPackDetailPackage? = null,
  @ProtoNumber(23)
  @KNapiBindProperty
  val profileActionDetailPackage: ProfileActionDetailPackage? = null,

  @ProtoNumber(24)
  @KNapiBindProperty
  val sendImageMessagePackage: SendImageMessagePackage? = null,
  @ProtoNumber(25)
  @KNapiBindProperty
  val sendMessageDetailPackage: SendMessageDetailPackage? = null,
  @ProtoNumber(29)
  @KNapiBindProperty
  val androidPatchQueryPackage: AndroidPatchQueryPackage? = null,
  @ProtoNumber(31)
  @KNapiBindProperty
  val androidPatchCompositePackage: AndroidPatchCompositePackage? = null,
  @ProtoNumber(32)
  @KNapiBindProperty
  val androidPatchLoadPackage: AndroidPatchLoadPackage? = null,
  @ProtoNumber(33)
  @KNapiBindProperty
  val androidPatchRollbackPackage: AndroidPatchRollbackPackage? = null,
  @ProtoNumber(36)
  @KNapiBindProperty
  val detailActionStatPackage: DetailActionStatPackage? = null,
  @ProtoNumber(38)
  @KNapiBindProperty
  val iosPatchQueryPackage: IOSPatchQueryPackage? = null,
  @ProtoNumber(39)
  @KNapiBindProperty
  val iosPatchParsePackage: IOSPatchParsePackage? = null,
  @ProtoNumber(40)
  @KNapiBindProperty
  val iosPatchEffectPackage: PatchVersionPackage? = null,
  @ProtoNumber(41)
  @KNapiBindProperty
  val iosPatchRollbackPackage: PatchVersionPackage? = null,
  @ProtoNumber(42)
  @KNapiBindProperty
  val clickEntryPackage: ClickEntryPackage? = null,
  @ProtoNumber(43)
  @KNapiBindProperty
  val iosPatchInjectPackage: PatchVersionPackage? = null,
  @ProtoNumber(44)
  @KNapiBindProperty
  val pipelineKeyDetailPackage: PipelineKeyDetailPackage? = null,

  @ProtoNumber(45)
  @KNapiBindProperty
  val momentDetailPackage: MomentDetailPackage? = null,

  @ProtoNumber(47)
  @KNapiBindProperty
  val multiFramePackage: MultiFramePackage? = null,

  @ProtoNumber(48)
  @KNapiBindProperty
  val multiFrameUploadPackage: MultiFrameUploadPackage? = null,

  @ProtoNumber(49)
  @KNapiBindProperty
  val timeStatPackage: TimeStatPackage? = null
)
