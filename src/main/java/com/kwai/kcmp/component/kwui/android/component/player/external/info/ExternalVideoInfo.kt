package com.kwai.kcmp.component.kwui.android.component.player.external.info

/**
 * What a KCMP player view asks its IExternalMediaPlayer to play: a URL or a manifest, the
 * position to start from and the log params. Built through obtain() and the chained setters.
 */
class ExternalVideoInfo private constructor() {
    var mVideoUrl: String? = null
        private set
    var mManifest: String? = null
        private set
    var mPlayPosition: Long = 0
        private set
    var mVideoLogParams: ExternalVideoLogParams? = null
        private set

    fun setVideoUrl(videoUrl: String?): ExternalVideoInfo {
        mVideoUrl = videoUrl
        return this
    }

    fun setManifest(manifest: String?): ExternalVideoInfo {
        mManifest = manifest
        return this
    }

    fun setPlayPosition(playPosition: Long): ExternalVideoInfo {
        mPlayPosition = playPosition
        return this
    }

    fun setVideoLogParams(videoLogParams: ExternalVideoLogParams?): ExternalVideoInfo {
        mVideoLogParams = videoLogParams
        return this
    }

    companion object {
        @JvmStatic
        fun obtain(): ExternalVideoInfo = ExternalVideoInfo()
    }
}
