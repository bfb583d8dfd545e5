/*
 * Network request that sends a card info object as the "adParam" parameter to the URL that ApiHost
 * gives for tube unlocking.
 */
package com.kwai.theater.component.slide.detail.detail.iaa;

import com.kwai.theater.framework.core.model.CardInfo;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

public class AdUnlockRequest extends BaseRequest {
    public AdUnlockRequest(CardInfo cardInfo) {
        putParam("adParam", cardInfo);
    }

    @Override
    public String getUrl() {
        return ApiHost.getTubeUnlock();
    }
}
