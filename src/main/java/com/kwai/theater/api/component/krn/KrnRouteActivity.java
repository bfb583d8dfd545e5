/*
 * Routing activity that turns a deep-link URI into a KRN launch. onCreate reads the intent's data,
 * and parseIntentData accepts it only when the text starts with SCHEME_PREFIX. The resulting model
 * must have both a bundle id and a component name before KrnActivity is started. The activity
 * calls finish whether or not a launch happened.
 */
package com.kwai.theater.api.component.krn;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.kuaishou.krn.base.KrnBaseActivity;
import com.kuaishou.krn.model.LaunchModel;
import com.kuaishou.krn.page.KrnActivity;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KrnRouteActivity extends KrnBaseActivity {

    @NotNull
    private static final String SCHEME_PREFIX = "AppScheme://xifan?";

    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Stays null when the URI is missing or lacks the prefix, which makes parseIntentData return
     * false.
     */
    @Nullable
    private LaunchModel mLaunchModel;

    private final LaunchModel handleIntent(Uri uri) {
        Object applyOneRefs = PatchProxy.applyOneRefs(uri, this, KrnRouteActivity.class, "3");
        if (applyOneRefs != PatchProxyResult.class) {
            return (LaunchModel) applyOneRefs;
        }
        LaunchModel.Builder builder = new LaunchModel.Builder();
        for (String paramName : uri.getQueryParameterNames()) {
            String queryParameter = uri.getQueryParameter(paramName);
            if (TextUtils.equals(paramName, "title")) {
                builder.setTitle(queryParameter);
            } else if (TextUtils.equals(paramName, "bundleId")) {
                builder.setBundleId(queryParameter);
            } else if (TextUtils.equals(paramName, "componentName")) {
                builder.setComponentName(queryParameter);
            } else if (TextUtils.equals(paramName, "jsFramework")) {
                builder.jsFramework(queryParameter);
            } else {
                builder.addLaunchOption(paramName, queryParameter);
            }
        }
        LaunchModel build = builder.build();
        return build;
    }

    private final boolean parseIntentData(Uri uri) {
        Object applyOneRefs = PatchProxy.applyOneRefs(uri, this, KrnRouteActivity.class, "2");
        if (applyOneRefs != PatchProxyResult.class) {
            return ((Boolean) applyOneRefs).booleanValue();
        }
        if (uri != null && uri.toString().startsWith(SCHEME_PREFIX)) {
            this.mLaunchModel = handleIntent(uri);
        }
        LaunchModel launchModel = this.mLaunchModel;
        if (launchModel != null) {
            if (!TextUtils.isEmpty(launchModel.getBundleId())) {
                LaunchModel currentModel = this.mLaunchModel;
                if (!TextUtils.isEmpty(currentModel.getComponentName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.applyVoidOneRefs(bundle, this, KrnRouteActivity.class, "1")) {
            return;
        }
        super.onCreate(bundle);
        if (parseIntentData(getIntent().getData())) {
            KrnActivity.start(this, this.mLaunchModel);
        }
        finish();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
