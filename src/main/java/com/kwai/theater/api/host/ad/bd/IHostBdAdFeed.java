/*
 * A host-side feed ad from IHostBdAdService.createFeedAd. It loads an ad for a code id and reports
 * back through HostFeedAdLoadListener. It then binds container, click and creative views to
 * interaction and download callbacks until it is unregistered or destroyed.
 */
package com.kwai.theater.api.host.ad.bd;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.api.core.constant.TargetApiVersion;
import com.kwai.theater.api.host.ad.FeedAdDownloadListener;
import com.kwai.theater.api.host.ad.FeedAdInteractionListener;
import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;

import java.util.List;

@Keep
@TargetApiVersion(6)
public interface IHostBdAdFeed {

    boolean isValid();

    void loadFeedAd(
            Context context,
            String codeId,
            final HostFeedAdLoadListener loadHostFeedAdListener
    );

    /**
     * Returns the binding result as a boolean; the interaction listener must be non-null, while
     * the download listener may be null.
     */
    boolean registerViewForInteraction(
            View adContainer,
            List<View> clickViews,
            List<View> creativeViews,
            @NonNull FeedAdInteractionListener adInteractionListener,
            @Nullable FeedAdDownloadListener adDownloadListener);

    void unregisterViewForInteraction();

    void destroy();
}
