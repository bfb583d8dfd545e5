/*
 * Immutable value pairing an ad's llsid and duration with an optional client eCPM, which is null
 * when omitted.
 */
package com.kwai.theater.component.model.response.model

data class FeedAdPendantParam(

    val llsid: Long,

    val adDuration: Long,

    val clientEcpm: Long? = null
)
