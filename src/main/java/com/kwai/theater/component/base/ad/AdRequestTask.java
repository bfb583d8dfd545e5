/*
 * Bases ad network requests that turn an AdRequest into AdResultData on NetworkRequest2.
 */
package com.kwai.theater.component.base.ad;

import com.kwai.theater.component.model.ad.request.AdRequest;
import com.kwai.theater.framework.core.api.SceneImpl;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;

public abstract class AdRequestTask extends NetworkRequest2<AdRequest, AdResultData> {

    /**
     * Holds the scene passed in at construction and cannot be changed afterwards.
     */
    public final SceneImpl scene;

    public AdRequestTask(SceneImpl scene) {
        this.scene = scene;
    }

}
