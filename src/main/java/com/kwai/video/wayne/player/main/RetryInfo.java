package com.kwai.video.wayne.player.main;

/**
 * The retry information that a player error hands to the player kit's listeners
 * ({@code PlayListener.onWayneError}); they read none of it yet.
 */
public class RetryInfo {
}
