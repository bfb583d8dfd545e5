package com.kwai.kds.player

/**
 * The stat event of one finished KRN video play: the page's bundle and session, the player's play
 * report (its stat json) and how long the first frame took.
 */
class KwaiPlayerStatEvent(
  val bundleId: String?,
  val sessionUuid: String?,
  val videoStatJson: String?,
  val firstRenderCost: Long
) {
  /**
   * The video stat of a play, filled by KwaiPlayerView while it plays and reported when it
   * releases the player: the page (bundle, component, session), when the view was entered and
   * left, the video's duration and how long it played, and the player's QoS json.
   */
  class VideoStatEventData {
    var bundleId: String? = null
    var componentName: String? = null
    var sessionUuid: String? = null
    var enterTime = 0L
    var leaveTime = 0L
    var duration = 0L
    var playedDuration = 0L
    var videoQosJson: String? = null
  }
}
