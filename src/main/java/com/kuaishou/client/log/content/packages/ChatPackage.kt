/*
 * Defines a protobuf-serializable chat message record holding sender, receiver, message id,
 * content, and send and show times.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Fields missing from decoded bytes default to empty strings or zero.
 */
@Serializable
data class ChatPackage(
  @ProtoNumber(1) val sendUserId: String = "",
  @ProtoNumber(2) val sendTime: Long = 0,
  @ProtoNumber(3) val showTime: Long = 0,
  @ProtoNumber(4) val messageId: String = "",
  @ProtoNumber(5) val messageContent: String = "",
  @ProtoNumber(6) val receiveUserId: String = ""
) {
}
