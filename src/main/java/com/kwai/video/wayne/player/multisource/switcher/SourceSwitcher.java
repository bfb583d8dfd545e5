package com.kwai.video.wayne.player.multisource.switcher;

/**
 * Switches a play between the sources of one video (another CDN, another quality) when the current
 * one fails; a player build may carry one.
 */
public interface SourceSwitcher {
}
