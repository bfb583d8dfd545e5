/*
 * Supplies the feed-ad API through the KmpFeedAdProvider interface by creating a new FeedAdImpl on
 * each request, and reports that interface as its API class.
 */
package com.kwai.theater.component.feedAd.loader.impl;

import android.content.Context;

import com.kwai.kmp.sdk.business.ad.feed.FeedAd2;
import com.kwai.theater.component.api.kmp.KmpFeedAdProvider;
import com.kwai.theater.component.feedAd.loader.FeedAdImpl;
import com.kwai.theater.framework.core.components.BaseComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FeedAdLoaderImpl extends BaseComponent implements KmpFeedAdProvider {
    /**
     * Nothing is set up here, so getFeedAdApi does not depend on init having run.
     */
    @Override
    public void init(@Nullable Context context) {
    }

    @NotNull
    @Override
    public FeedAd2 getFeedAdApi() {
        // Each call builds a fresh instance, so separate callers share no state through this
        // method.
        return new FeedAdImpl();
    }

    @NotNull
    @Override
    public Class<?> getApiClass() {
        // Returns the provider interface rather than this implementation class.
        return KmpFeedAdProvider.class;
    }
}
