package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable

/**
 * The content wrapper a page carries; like the nano ClientContentWrapper.ContentWrapper it holds no
 * field that a caller sets or reads, so its encoding is empty and the fields of an encoded one are
 * skipped when decoding.
 */
@Serializable
class ContentWrapper
