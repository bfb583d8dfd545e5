package com.kuaishou.athena.reader_core.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The detail of the voice book being played (OnVoiceBookDelegate.curVoiceBookDetail): its book,
 * whose id and last read chapter the reader follows.
 */
class VoiceBookDetailResponse : Serializable {
    @SerializedName("bookInfo")
    var book: Book? = null

    companion object {
        private const val serialVersionUID = -1477847055585115790L
    }
}
