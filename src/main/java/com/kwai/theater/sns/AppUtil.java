/*
 * Routes URL-opening requests to a static Delegate that the host installs through setDelegate.
 * loadUrl does nothing while no delegate is set or the URL is null or empty, and the two-argument
 * form passes needPreFaceVerify as true.
 */
package com.kwai.theater.sns;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class AppUtil {
    private static Delegate delegate;

    public interface Delegate {
        void loadUrl(Context activity, @NonNull String url, boolean needPreFaceVerify);
    }

    public static void setDelegate(Delegate delegate) {
        AppUtil.delegate = delegate;
    }

    public static void loadUrl(Context activity, String url) {
        loadUrl(activity, url, true);
    }

    /**
     * 打开H5
     */
    public static void loadUrl(Context activity, String url, boolean needPreFaceVerify) {
        if (delegate != null && !TextUtils.isEmpty(url)) {
            delegate.loadUrl(activity, url, needPreFaceVerify);
        }
    }
}
