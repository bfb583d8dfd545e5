package com.kwai.video.wayne.player.decision;

/**
 * A player build's CDN decision settings: whether the decision runs, and for which scene.
 */
public class DecisionConfig {
    public boolean enable;
    public int scene;
}
