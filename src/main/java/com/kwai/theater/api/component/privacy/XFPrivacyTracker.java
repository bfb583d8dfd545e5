/*
 * Fills the privacy kit's tracker slot with a no-op: trackByteCodeIntercept ignores all of its
 * arguments and returns at once.
 */
package com.kwai.theater.api.component.privacy;

import com.kwai.privacykit.intercept.config.PrivacyTracker;
import com.kwai.privacykit.intercept.limiter.model.LimiterAcquireInfo;

import org.jetbrains.annotations.Nullable;

public final class XFPrivacyTracker implements PrivacyTracker {

    @Override
    public void trackByteCodeIntercept(@Nullable String str, @Nullable String str2, boolean z, boolean z2, boolean z3, @Nullable String str3, @Nullable LimiterAcquireInfo limiterAcquireInfo) {
        // intercept events are not tracked
    }
}
