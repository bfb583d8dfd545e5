/*
 * Opens the system settings screen for this app's notifications when actionId is 1; any other
 * value does nothing.
 */
package com.kwai.theater.component.base.core.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

public class SystemSettingsUtils {
    public static void gotoSettings(int actionId) {
        if (actionId == 1) {
            final Context context = ServiceProvider.getContext();

            final Intent intent;
            // Android 8.0 (API 26) and later have a per-app notification settings screen keyed by
            // package name. Older versions fall back to the app details screen, addressed by a
            // package URI.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            } else {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            }

            // The context comes from ServiceProvider rather than an Activity, and Android requires
            // a new task to start an activity from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The intent is built on the calling thread, and only the launch is posted to the UI
            // thread.
            Utils.runOnUiThread(new SafeRunnable() {
                @Override
                public void doTask() {
                    context.startActivity(intent);
                }
            });
        }
    }
}
