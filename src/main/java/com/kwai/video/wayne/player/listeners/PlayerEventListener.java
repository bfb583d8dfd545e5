package com.kwai.video.wayne.player.listeners;

/**
 * Hears a player build's events (a build may carry one).
 */
public interface PlayerEventListener {
}
