package com.kwai.theater.api.component.login.proxy;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.kwai.theater.api.service.HostServerProvider;

/**
 * Swaps the value of a manifest placeholder (a meta-data entry of the application) for this
 * process: the SDKs that read their app id from the application's meta-data then see the new one.
 * The value is a resource reference such as "string/name" (left as it was when the app has no such
 * resource) or a plain string.
 */
public class DynamicReplaceManifestHolderHelper {
    private DynamicReplaceManifestHolderHelper() {
    }

    /** Returns whether the entry now holds the value. */
    public static boolean replacePlaceHolder(String key, String value) {
        Application application = HostServerProvider.getApplication();
        if (application == null || key == null || value == null) {
            return false;
        }
        String resolved = value;
        int slash = value.indexOf('/');
        if (slash > 0) {
            int id = application.getResources().getIdentifier(value.substring(slash + 1),
                    value.substring(0, slash), application.getPackageName());
            if (id == 0) {
                return false;
            }
            resolved = application.getString(id);
        }
        ApplicationInfo info = application.getApplicationInfo();
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString(key, resolved);
        return true;
    }
}
