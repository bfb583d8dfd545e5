package com.kwai.theater.framework.core.download.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.kwai.theater.core.log.Logger;

/**
 * Opens a deep link (a link of another app's scheme) in the app that handles it.
 */
public class DeepLinkUtil {
    private static final String TAG = "DeepLinkUtil";

    public static final int RESULT_OPENED = 1;
    public static final int RESULT_NO_APP = 0;
    public static final int RESULT_FAILED = -1;

    /**
     * Returns {@link #RESULT_OPENED} when an app was started for the link, {@link #RESULT_NO_APP}
     * when no installed app takes it, {@link #RESULT_FAILED} for an empty or unusable link.
     */
    public static int handleDeepLink(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return RESULT_FAILED;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                Logger.w(TAG, "no app for " + url);
                return RESULT_NO_APP;
            }
            context.startActivity(intent);
            return RESULT_OPENED;
        } catch (Exception e) {
            Logger.printStackTraceOnly(e);
            return RESULT_FAILED;
        }
    }
}
