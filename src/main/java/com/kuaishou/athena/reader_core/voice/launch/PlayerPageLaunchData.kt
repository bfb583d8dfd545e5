/*
 * Holds the parameters for opening the voice player page and is built through Builder. Only bookId
 * is required; the other fields default to null, with forceSync false and tryResumePlay true until
 * set.
 */
package com.kuaishou.athena.reader_core.voice.launch

class PlayerPageLaunchData private constructor(
    val bookId: Long, val chapterId: Long?, val paragraphIndex: Int?,
    val forceSync: Boolean, val percent: Float?, val tryResumePlay: Boolean
) {
    /**
     * Copies the builder's values at build time, so later builder calls don't change an instance
     * already built.
     */
    private constructor(builder: Builder) : this(
        builder.bookId, builder.chapterId, builder.paragraphIndex, builder.forceSync, builder.percent, builder.tryResumePlay
    )

    class Builder(val bookId: Long) {
        var chapterId: Long? = null
        var paragraphIndex: Int? = null
        var forceSync = false
        var percent: Float? = null
        var tryResumePlay = true

        fun setChapterId(chapterId: Long?) = apply { this.chapterId = chapterId }

        fun setParagraphIndex(paragraphIndex: Int?) = apply { this.paragraphIndex = paragraphIndex }

        fun setForceSyncEvenHasPlay(forceSync: Boolean) = apply {
            this.forceSync = forceSync
        }

        fun setPercent(percent: Float?) = apply { this.percent = percent }

        // Resuming playback can only be switched off here; no setter turns it back on.
        fun disableResumePlay() = apply { this.tryResumePlay = false }

        fun build() = PlayerPageLaunchData(this)
    }
}
