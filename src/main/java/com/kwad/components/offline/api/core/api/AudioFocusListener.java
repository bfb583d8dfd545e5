/*
 * Two callbacks: audio focus becomes occupied, and audio focus is released.
 */
package com.kwad.components.offline.api.core.api;

/**
 * 音频焦点变化监听
 */
public interface AudioFocusListener {

    void onAudioBeOccupied();

    void onAudioBeReleased();
}
