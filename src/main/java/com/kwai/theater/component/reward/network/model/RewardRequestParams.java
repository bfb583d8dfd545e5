/*
 * Carries the position, tube, source and scene values of one reward ad request.
 */
package com.kwai.theater.component.reward.network.model;

public class RewardRequestParams {
    public long posId;
    public String sourceInfo;
    public String tubeId;
    public long sceneId;

    public RewardRequestParams(long posId, String tubeId, String sourceInfo, long sceneId) {
        this.tubeId = tubeId;
        this.posId = posId;
        this.sourceInfo = sourceInfo;
        this.sceneId = sceneId;
    }

    /**
     * Leaves sourceInfo null and sceneId at 0.
     */
    public RewardRequestParams(long posId, String tubeId) {
        this.tubeId = tubeId;
        this.posId = posId;
    }
}
