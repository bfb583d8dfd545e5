/*
 * Names shared by the player view: event names, playback state codes, media info codes, property
 * keys read from the source, and keys for event payloads.
 */
package com.kwai.kds.player

class KwaiPlayerConsts {
  /**
   * toString returns the stored name rather than the enum constant name, so EVENT_STALLED prints
   * as "onPlaybackStalled".
   */
  enum class Events(private val mName: String) {
    EVENT_LOAD_START("onLoadStart"),
    EVENT_LOAD("onLoad"),
    EVENT_ERROR("onError"),
    EVENT_PROGRESS("onProgress"),
    EVENT_BUFFER("onBuffer"),
    EVENT_SEEK("onSeek"),
    EVENT_END("onEnd"),
    EVENT_STALLED("onPlaybackStalled"),
    EVENT_RESUME("onPlaybackResume"),
    EVENT_READY_FOR_DISPLAY("onReadyForDisplay"),
    EVENT_VIDEO_CDN_STAT_JSON("onCdnStatJson");

    override fun toString(): String = mName
  }

  companion object {
    /**
     * State codes run from -1 to 5, with only STATE_ERROR below zero.
     */
    const val STATE_ERROR = -1
    const val STATE_IDLE = 0
    const val STATE_PREPARING = 1
    const val STATE_PREPARED = 2
    const val STATE_PLAYING = 3
    const val STATE_PAUSED = 4
    const val STATE_PLAYBACK_COMPLETED = 5

    /**
     * These values equal the Android MediaPlayer info codes for rendering start (3) and buffering
     * start and end (701 and 702).
     */
    const val MEDIA_INFO_VIDEO_RENDERING_START = 3
    const val MEDIA_INFO_BUFFERING_START = 701
    const val MEDIA_INFO_BUFFERING_END = 702

    /**
     * This is a plain val because an IntArray cannot be const. Its elements can still be changed,
     * and a change is seen by every reader.
     */
    val allAspectRatio = intArrayOf(0, 1, 2, 4, 5)
    const val TAG = "KRNPlayer"
    const val REACT_CLASS = "KwaiPlayerView"

    //props
    const val PROP_SRC = "source"
    const val PROP_SRC_IS_NETWORK = "isNetwork"
    const val PROP_SRC_IS_ASSET = "isAsset"
    const val PROP_SRC_TYPE = "type"
    const val PROP_SRC_IS_RAW = "isRawResource"
    const val PROP_SRC_URI = "uri"
    const val PROP_SRC_IS_MASTER_M3U8 = "isHlsMaster"
    const val PROP_SRC_IS_MANIFEST = "isManifest"
    const val PROP_SRC_URIS = "uris"
    const val PROP_SRC_SHOULD_CACHE = "shouldCache"
    const val PROP_SRC_ALPHA_TYPE = "alphaType"
    const val PROP_RESIZE_MODE = "resizeMode"
    const val PROP_PAUSED = "paused"
    const val PROP_MUTED = "muted"
    const val PROP_VOLUME = "volume"
    const val PROP_REPEAT = "repeat"
    const val PROP_STEREO_PAN = "stereoPan"
    const val PROP_PLAY_IN_BACKGROUND = "playInBackground"
    const val PROP_PROGRESS_UPDATE_INTERVAL = "progressUpdateInterval"
    const val PROP_TAP_FOR_DISMISS = "tapForDismiss"
    const val PROP_PREVENTS_DISPLAY_SLEEP_DURING_VIDEO_PLAYBACK = "preventsDisplaySleepDuringVideoPlayback"
    const val PROP_SEEK = "seek"

    // events
    const val EVENT_PROP_DURATION = "duration"
    const val EVENT_PROP_PLAYABLE_DURATION = "playableDuration"
    const val EVENT_PROP_SEEK_TIME = "seekTime"
    const val EVENT_PROP_SEEK_AVAILABLE_DURATION = "seekAvailableDuration"
    const val EVENT_PROP_CURRENT_TIME = "currentTime"
    const val EVENT_PROP_TARGET = "target"
    const val EVENT_PROP_ISBUFFERING = "isBuffering"
    const val EVENT_PROP_ERROR = "error"
    /**
     * The payload keys differ from the constant names: the error code is sent under "what" and the
     * message under "extra".
     */
    const val EVENT_PROP_ERROR_CODE = "what"
    const val EVENT_PROP_ERROR_MSG = "extra"

    const val EVENT_PROP_NATURAL_SIZE = "naturalSize"
    const val EVENT_PROP_ORIENTATION = "orientation"
    const val EVENT_PROP_WIDTH = "width"
    const val EVENT_PROP_HEIGHT = "height"
    /**
     * The CDN stats payload key pairs with EVENT_VIDEO_CDN_STAT_JSON, whose event name is
     * "onCdnStatJson".
     */
    const val EVENT_PROP_CDN_STAT_JSON = "cdnStatJson"
  }
}
