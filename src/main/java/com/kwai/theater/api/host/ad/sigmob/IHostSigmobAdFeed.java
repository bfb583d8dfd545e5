package com.kwai.theater.api.host.ad.sigmob;

import android.view.View;
import android.view.ViewGroup;
import com.kwai.theater.api.host.ad.FeedAdDownloadListener;
import com.kwai.theater.api.host.ad.FeedAdInteractionListener;
import com.kwai.theater.api.host.ad.FeedAdVideoListener;
import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import java.util.List;

/**
 * Implemented in SigmobAdFeed.
 */
public interface IHostSigmobAdFeed {
    void destroy();

    boolean isValid();

    void loadFeedAd(String sdkPosId, HostFeedAdLoadListener hostFeedAdLoadListener);

    boolean registerViewForInteraction(ViewGroup viewGroup, List<View> clickViews, List<View> creativeViews, FeedAdInteractionListener mFeedAdInteractionListener, FeedAdDownloadListener mFeedAdDownloadListener);

    void reportVideoCompleted();

    void reportVideoError(long currentTimeMs, int errorType, int extraErrorCode);

    void reportVideoPause(long currentTimeMs);

    void reportVideoResume(long currentTimeMs);

    void reportVideoStart();

    boolean setVideoListener(FeedAdVideoListener listener);

    void unregisterViewForInteraction();
}
