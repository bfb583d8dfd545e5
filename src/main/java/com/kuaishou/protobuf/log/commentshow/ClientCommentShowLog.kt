/*
 * Protobuf message holding a repeated field of ClientCommentShowPage entries at tag 1.
 */
package com.kuaishou.protobuf.log.commentshow

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * If the field is absent, it decodes to an empty list.
 */
@Serializable
public data class ClientCommentShowLog(
  @ProtoNumber(1)
  public val page: List<ClientCommentShowPage> = emptyList(),
)
