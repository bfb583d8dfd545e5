/*
 * Decides for each BundleEntity whether it should be intercepted; true means intercept.
 */
package com.kwai.kxb.interceptor;

import com.kwai.kxb.storage.BundleEntity;

import org.jetbrains.annotations.NotNull;

public interface ResourceFilter {
    boolean shouldIntercept(@NotNull BundleEntity bundleEntity);
}
