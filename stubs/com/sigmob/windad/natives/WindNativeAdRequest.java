// Stand-in for the Sigmob ad SDK (see com.sigmob.windad.WindAds): a feed ad request.
package com.sigmob.windad.natives;

import java.util.Map;

public class WindNativeAdRequest {
    final String mPlacementId;
    final int mAdCount;

    public WindNativeAdRequest(String placementId, String userId, int adCount, Map<String, String> options) {
        mPlacementId = placementId;
        mAdCount = adCount;
    }
}
