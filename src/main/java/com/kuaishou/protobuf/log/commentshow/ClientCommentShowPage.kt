package com.kuaishou.protobuf.log.commentshow

import kotlinx.serialization.Serializable

/**
 * One page of a [ClientCommentShowLog]. No caller reads or sets a field of it, so it carries none;
 * the fields of an encoded page are skipped when decoding.
 */
@Serializable
public class ClientCommentShowPage
