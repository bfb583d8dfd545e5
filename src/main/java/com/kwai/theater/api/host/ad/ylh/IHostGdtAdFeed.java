package com.kwai.theater.api.host.ad.ylh;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.api.host.ad.FeedAdDownloadListener;
import com.kwai.theater.api.host.ad.FeedAdInteractionListener;
import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;

import java.util.List;

/**
 * A GDT (YLH) feed ad that the host loads for the plug-in (IHostGdtAdService.createFeedAd), as
 * IHostCsjAdFeed does for CSJ; written from the plug-in's calls.
 */
public interface IHostGdtAdFeed {
    void loadFeedAd(Context context, String posId, HostFeedAdLoadListener listener);

    boolean isValid();

    boolean registerViewForInteraction(ViewGroup container, Activity activity, List<View> clickViewList, List<View> creativeViewList, FeedAdInteractionListener interactionListener, FeedAdDownloadListener downloadListener);

    void unregisterViewForInteraction();

    /**
     * Tells GDT the bidding result: 0 won, 1 lost, 101 no competition; reason is a UnionAdInfo string.
     */
    void reportBiddingWinLoss(int status, String reason);

    void reportVideoStart();

    void reportVideoPause(long currPos);

    void reportVideoResume(long currPos);

    void reportVideoError(long currPos, int errorCode, int extra);

    void reportVideoCompleted();

    void destroy();
}
