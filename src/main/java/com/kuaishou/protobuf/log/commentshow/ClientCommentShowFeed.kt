/*
 * Protobuf message for one shown comment, with each property bound to a fixed field number.
 */
package com.kuaishou.protobuf.log.commentshow

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Fields missing from the encoded bytes decode to zero or empty defaults.
 */
@Serializable
public data class ClientCommentShowFeed(
  @ProtoNumber(1)
  public val commentId: Long = 0L,
  @ProtoNumber(2)
  public val commentUserId: Long = 0L,
  @ProtoNumber(3)
  public val sCommentUserId: String = "",
  @ProtoNumber(4)
  public val actionLogId: String = "",
)
