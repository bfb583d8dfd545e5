/*
 * Holds eleven string fields of a log content package as one immutable record, encoded with the
 * kotlinx.serialization protobuf format, where each field is sent under its fixed ProtoNumber.
 */
package com.kuaishou.client.log.content.packages

/**
 * The numbers 1 to 11 identify fields on the wire, so renumbering or reusing one breaks decoding
 * of messages already encoded. Every field has a default, so messages that lack some numbers still
 * decode.
 */
@kotlinx.serialization.Serializable
public data class MoreInfoPackageV2 constructor(
	@kotlinx.serialization.protobuf.ProtoNumber(number = 1)
	val id: String = "",
	@kotlinx.serialization.protobuf.ProtoNumber(number = 2)
	val identity: String = "",
	@kotlinx.serialization.protobuf.ProtoNumber(number = 3)
	val type: String = "",
	@kotlinx.serialization.protobuf.ProtoNumber(number = 4)
	val name: String = "",
	@kotlinx.serialization.protobuf.ProtoNumber(number = 5)
	val index: String = "",
	// The serial name "vlaue" is part of the wire format and must stay as spelled.
	@kotlinx.serialization.protobuf.ProtoNumber(number = 6)
	val vlaue: String = "",
	@kotlinx.serialization.protobuf.ProtoNumber(number = 7)
	val status: String = "",
	@kotlinx.serialization.protobuf.ProtoNumber(number = 8)
	val text: String = "",
	@kotlinx.serialization.protobuf.ProtoNumber(number = 9)
	val tag: String = "",
	@kotlinx.serialization.protobuf.ProtoNumber(number = 10)
	val params: String = "",
	@kotlinx.serialization.protobuf.ProtoNumber(number = 11)
	val extraInfo: String = ""
)
