/*
 * Holds the start parameters for a voice book screen: the initial page name and book id, plus an
 * optional chapter, paragraph, progress percent and VoiceBookDetailListener, all gathered through
 * Builder.
 */
package com.kuaishou.athena.reader_core.voice.launch

class VoiceBookInitialData private constructor(
    val initialPageName: String,
    val bookId: Long,
    val chapterId: Long?,
    val paragraphIndex: Int?,
    var forceSync: Boolean = false,
    val percent: Float?,
    val bizDataListener: VoiceBookDetailListener?
) {
    /**
     * Copies the builder's values at build time; forceSync is the only field that can still be
     * reassigned afterwards.
     */
    private constructor(builder: Builder) : this(
        builder.initialPageName, builder.bookId, builder.chapterId, builder.paragraphIndex, builder.forceSync,
        builder.percent, builder.bizDataListener
    )


    class Builder(val initialPageName: String, val bookId: Long) {
        var bizDataListener: VoiceBookDetailListener? = null
        var chapterId: Long? = null
        var paragraphIndex: Int? = null
        var forceSync = false
        var percent: Float? = null

        // A null listener is allowed and is passed to the built data unchanged.
        fun setDataListener(bizDataListener: VoiceBookDetailListener?) = apply {
            this.bizDataListener = bizDataListener
        }

        fun setChapterId(chapterId: Long?) = apply { this.chapterId = chapterId }

        fun setParagraphIndex(paragraphIndex: Int?) = apply { this.paragraphIndex = paragraphIndex }

        // forceSync stays false unless this is called.
        fun setForceSyncEvenHasPlay(forceSync: Boolean) = apply {
            this.forceSync = forceSync
        }

        fun setPercent(percent: Float?) = apply { this.percent = percent }

        fun build() = VoiceBookInitialData(this)
    }
}
