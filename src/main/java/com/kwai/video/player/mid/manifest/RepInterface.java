package com.kwai.video.player.mid.manifest;

/**
 * One representation (one quality) of a video's manifest, as a representation selector sees it.
 */
public interface RepInterface {
}
