package com.kwai.theater.api.component.krn.multitab.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.kuaishou.krn.model.LaunchModel;

/**
 * A KRN page link's launch model: "title", "bundleId", "componentName" and "jsFramework" name the
 * page, every other query parameter goes to the page as a launch option
 * (AppScheme://xifan?bundleId=b&componentName=c&tab=1).
 */
public final class KrnUriUtil {

    private KrnUriUtil() {
    }

    public static LaunchModel buildLaunchModel(Uri uri) {
        LaunchModel.Builder builder = new LaunchModel.Builder();
        for (String key : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(key);
            if (TextUtils.equals(key, "title")) {
                builder.setTitle(value);
            } else if (TextUtils.equals(key, "bundleId")) {
                builder.setBundleId(value);
            } else if (TextUtils.equals(key, "componentName")) {
                builder.setComponentName(value);
            } else if (TextUtils.equals(key, "jsFramework")) {
                builder.jsFramework(value);
            } else {
                builder.addLaunchOption(key, value);
            }
        }
        return builder.build();
    }
}
