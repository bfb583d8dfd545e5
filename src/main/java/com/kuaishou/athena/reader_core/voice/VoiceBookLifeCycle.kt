/*
 * Declares voice book lifecycle callbacks, all with empty default bodies, so implementers override
 * only the events they need.
 */
package com.kuaishou.athena.reader_core.voice

import com.kuaishou.athena.reader_core.model.VoiceBookDetailResponse

interface VoiceBookLifeCycle {
    fun onInit() {}

    /**
     * Every response parameter is nullable, so overrides must handle a null response.
     */
    fun beforeBookReset(response: VoiceBookDetailResponse?) {}

    fun onBookBind(response: VoiceBookDetailResponse?){}

    fun onBookReset(response: VoiceBookDetailResponse?){}

    fun onPlaySessionStart(response: VoiceBookDetailResponse?){}

    fun onPlaySessionEnd(){}
}
