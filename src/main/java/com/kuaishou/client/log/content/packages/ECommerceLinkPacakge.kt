/*
 * Carries one identity string as protobuf field 1, with a default used when the field is absent.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class ECommerceLinkPacakge(
	@ProtoNumber(1)
	val identity: String = "",
)
