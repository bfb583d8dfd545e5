package com.kwai.theater.api.host.ad.csj;

import android.view.View;
import android.view.ViewGroup;
import com.kwai.theater.api.host.ad.FeedAdDownloadListener;
import com.kwai.theater.api.host.ad.FeedAdInteractionListener;
import com.kwai.theater.api.host.ad.FeedAdVideoListener;
import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import java.util.List;

/**
 * A CSJ feed ad that the host loads for the plug-in (IHostCsjAdService.createFeedAd); implemented in CsjAdFeed.
 */
public interface IHostCsjAdFeed {
    void destroy();

    boolean isValid();

    void loadFeedAd(String csjPosId, HostFeedAdLoadListener hostFeedAdLoadListener);

    boolean registerViewForInteraction(ViewGroup container, List<View> clickViewList, List<View> creativeViewList, FeedAdInteractionListener interactionListener, FeedAdDownloadListener feedAdDownloadListener);

    void reportVideoCompleted();

    void reportVideoError(long currPos, int errorCode, int extra);

    void reportVideoPause(long currPos);

    void reportVideoResume(long currPos);

    void reportVideoStart();

    boolean setVideoListener(FeedAdVideoListener feedAdVideoListener);

    void unregisterViewForInteraction();
}
