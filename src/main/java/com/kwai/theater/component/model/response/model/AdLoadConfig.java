/*
 * Holds ad-loading settings for one feed item, parsed from JSON and exposed through IAdLoadConfig,
 * whose four getters each return their field unchanged. DetailInfo creates one in its constructor
 * and returns it from getAdLoadConfig, so an item never filled with this data reads 0, false and
 * 0L.
 */
package com.kwai.theater.component.model.response.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.kmp.sdk.models.IAdLoadConfig;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class AdLoadConfig extends BaseJsonParse implements Serializable, IAdLoadConfig {
    private static final long serialVersionUID = 7228102305728094506L;
    public int blockCountdownTime;
    public boolean nextPositionHasAd;
    public long nextPositionLoadAdPosId;
    public int nextPositionLoadAdType;

    @Override // com.kwai.kmp.sdk.models.IAdLoadConfig
    public int getBlockCountdownTime() {
        return blockCountdownTime;
    }

    @Override // com.kwai.kmp.sdk.models.IAdLoadConfig
    public boolean getNextPositionHasAd() {
        return nextPositionHasAd;
    }

    @Override // com.kwai.kmp.sdk.models.IAdLoadConfig
    public long getNextPositionLoadAdPosId() {
        return nextPositionLoadAdPosId;
    }

    @Override // com.kwai.kmp.sdk.models.IAdLoadConfig
    public int getNextPositionLoadAdType() {
        return nextPositionLoadAdType;
    }
}
