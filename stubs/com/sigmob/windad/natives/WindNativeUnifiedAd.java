// Stand-in for the Sigmob ad SDK (see com.sigmob.windad.WindAds): loads feed ads; each request is filled with placeholder ads.
package com.sigmob.windad.natives;

import com.sigmob.windad.WindAdError;

import java.util.ArrayList;
import java.util.List;

public class WindNativeUnifiedAd {
    public interface WindNativeAdLoadListener {
        void onAdLoad(List<WindNativeAdData> adUnits, String placementId);

        void onAdError(WindAdError error, String placementId);
    }

    private final WindNativeAdRequest mRequest;
    private WindNativeAdLoadListener mListener;

    public WindNativeUnifiedAd(WindNativeAdRequest request) {
        mRequest = request;
    }

    public void setNativeAdLoadListener(WindNativeAdLoadListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        if (mListener == null) {
            return;
        }
        List<WindNativeAdData> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(mRequest.mAdCount, 1); i++) {
            ads.add(new PlaceholderNativeAdData());
        }
        mListener.onAdLoad(ads, mRequest.mPlacementId);
    }

    /** Drops the listener: a load after this reports nothing. */
    public void destroy() {
        mListener = null;
    }
}
