/*
 * Shows a full-screen preview of one video file behind a proxy activity. launchWithCallback
 * registers the proxy mapping and starts the proxy from the current activity, passing the file
 * path as an extra. It reports the outcome to a FileCallback. On creation, the activity reads the
 * path back and finishes at once if it is absent. Otherwise it shows a VideoPreviewFragment that
 * gets the same path in its arguments.
 */
package com.kwai.theater.component.uploader.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.host.uploader.FileCallback;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.base.utils.CallbackToolFragment;
import com.kwai.theater.component.uploader.R;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.service.SDKProxy;

public class VideoPreviewActivityImpl extends BaseKSFragmentActivity {
    public static final String FILE_PATH = "FILE_PATH";
    private String mFilePath;

    /**
     * Maps the proxy activity class to this implementation so the proxy can delegate to it. Any
     * throwable from the registration is ignored.
     */
    @InvokeBy(invokerClass = SDKProxy.class, methodId = "initComponentProxyForInvoker")
    public static void init() {
        try {
            SDKProxy.putComponentProxy(ProxyFragmentActivity.VideoPreviewActivityProxy.class, VideoPreviewActivityImpl.class);
        } catch (Throwable unused) {
        }
    }

    @Override
    public String getPageName() {
        return "VideoPreviewActivityImpl";
    }

    /**
     * Returns true only when the intent carries a non-null path. An empty string still counts, and
     * any exception while reading the intent yields false.
     */
    private boolean handleIntent() {
        boolean hasFilePath = false;
        try {
            String stringExtra = getIntent().getStringExtra("FILE_PATH");
            this.mFilePath = stringExtra;
            if (stringExtra != null) {
                hasFilePath = true;
            }
        } catch (Throwable unused) {
        }
        return hasFilePath;
    }

    private void replaceFragment() {
        VideoPreviewFragment videoPreviewFragment = new VideoPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("FILE_PATH", this.mFilePath);
        videoPreviewFragment.setArguments(bundle);
        // Allowing state loss lets the commit go through even after the activity's state was
        // saved. The cost is that the transaction may be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.ksad_fragment_container, videoPreviewFragment).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        if (!handleIntent()) {
            finish();
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Sets an opaque black navigation bar. The setter is only called from API 21 on.
            getWindow().setNavigationBarColor(-16777216);
        }
        setContentView(R.layout.activity_single_fragment);
        AppImmersiveUtils.startImmersiveMode(getActivity(), 0, false);
        replaceFragment();
    }

    public static void launchWithCallback(String filePath, final FileCallback fileCallback) {
        final Activity currentActivity = ActivityContext.getInstance().getCurrentOptimizeActivity();
        if (currentActivity == null || currentActivity.isDestroyed()) {
            return;
        }
        init();
        Intent intent = new Intent(currentActivity, ProxyFragmentActivity.VideoPreviewActivityProxy.class);
        intent.putExtra("FILE_PATH", filePath);
        try {
            CallbackToolFragment.startActivityWithResultCallback((FragmentActivity) currentActivity, intent, (resultCode, intent2) -> {
                // -1 is Activity.RESULT_OK. On success the callback gets the original path, not
                // anything from the returned intent. An empty path or any other result code leads
                // to onCancel.
                if (resultCode == -1) {
                    if (!TextUtils.isEmpty(filePath)) {
                        fileCallback.onSuccess(filePath);
                        return;
                    }
                }
                fileCallback.onCancel();
            });
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
}
