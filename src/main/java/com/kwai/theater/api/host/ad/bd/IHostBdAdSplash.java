/*
 * A splash ad: preloaded with a context, an info map and a SplashBdAdListener, shown in a
 * ViewGroup container, then released.
 */
package com.kwai.theater.api.host.ad.bd;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public interface IHostBdAdSplash {

    void preloadSplash(Context context, Map<String,Object> mAdInfo, final SplashBdAdListener bdSplashAdListener);

    void showSplash(ViewGroup mAdContainer);

    void releaseSplash();
}
