package com.kwai.theater.component.reward.bridge;

/**
 * Notified when the scene changes, with a boolean state.
 */
public interface SceneChangeListener {
    void onSceneChanged(boolean state);
}
