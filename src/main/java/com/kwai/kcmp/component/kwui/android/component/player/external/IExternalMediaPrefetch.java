package com.kwai.kcmp.component.kwui.android.component.player.external;

import androidx.annotation.Keep;

/**
 * The prefetcher an IExternalVideoService may offer (getMediaPrefetch); the app's service offers
 * none.
 */
@Keep
public interface IExternalMediaPrefetch {
}
