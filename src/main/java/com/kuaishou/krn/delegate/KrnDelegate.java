package com.kuaishou.krn.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.facebook.react.ReactInstanceManager;
import com.kuaishou.krn.context.KrnContext;
import com.kuaishou.krn.listener.KrnRequestListener;
import com.kuaishou.krn.logcat.KrnLog;
import com.kuaishou.krn.model.LaunchModel;
import com.kuaishou.krn.page.KrnView;
import com.kuaishou.krn.widget.react.KrnReactRootView;

/**
 * Loads one KRN page into its view (a KrnFragment or a KrnReactContainerView): makes the page's
 * KrnContext from the launch model and the React root view that shows the page's component, and
 * hands the page's activity events to the React instance that runs it once one has started it,
 * and tells the page's request listeners when it is created, resumed, paused and destroyed.
 */
public class KrnDelegate {
    private static final String TAG = "KrnDelegate";

    @NonNull
    private final KrnView mKrnView;

    @NonNull
    private final KrnContext mKrnContext;

    @Nullable
    private KrnReactRootView mReactRootView;

    private final List<KrnRequestListener> mRequestListeners = new CopyOnWriteArrayList<>();

    public KrnDelegate(@NonNull KrnView krnView, @NonNull LaunchModel launchModel) {
        mKrnView = krnView;
        mKrnContext = new KrnContext(launchModel, krnView);
    }

    /** Makes the page's root view (once) for the bundle and component of the launch model. */
    @NonNull
    public View createView(@NonNull Context context) {
        if (mReactRootView == null) {
            mReactRootView = new KrnReactRootView(context, this);
            mReactRootView.setBundleId(mKrnContext.getBundleId());
            KrnLog.i(TAG + ": page created, bundleId=" + mKrnContext.getBundleId()
                    + " componentName=" + mKrnContext.getComponentName());
            for (KrnRequestListener listener : mRequestListeners) {
                listener.onPageCreated(getLaunchModel());
            }
        }
        return mReactRootView;
    }

    @NonNull
    public KrnView getKrnView() {
        return mKrnView;
    }

    @NonNull
    public KrnContext getKrnContext() {
        return mKrnContext;
    }

    @NonNull
    public LaunchModel getLaunchModel() {
        return mKrnContext.getLaunchModel();
    }

    @Nullable
    public KrnReactRootView getReactRootView() {
        return mReactRootView;
    }

    /** The React instance that runs the page, once the root view has been started on one. */
    @Nullable
    private ReactInstanceManager getReactInstanceManager() {
        return mReactRootView == null ? null : mReactRootView.getReactInstanceManager();
    }

    /**
     * Back goes to the page's JavaScript when the page asks for it (its "enableBackBtnHandler"
     * launch option, on by default) and an instance runs the page; the page then calls back when it
     * does not use it.
     */
    public boolean onBackPressed() {
        ReactInstanceManager manager = getReactInstanceManager();
        if (manager == null
                || !getLaunchModel().getLaunchOptions().getBoolean(LaunchModel.ENABLE_BACK_BTN_HANDLER, true)) {
            return false;
        }
        manager.onBackPressed();
        return true;
    }

    public boolean onNewIntent(@NonNull Intent intent) {
        ReactInstanceManager manager = getReactInstanceManager();
        if (manager == null) {
            return false;
        }
        manager.onNewIntent(intent);
        return true;
    }

    public void onActivityResult(@Nullable Activity activity, int requestCode, int resultCode, @Nullable Intent intent) {
        ReactInstanceManager manager = getReactInstanceManager();
        if (manager != null && activity != null) {
            manager.onActivityResult(activity, requestCode, resultCode, intent);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        ReactInstanceManager manager = getReactInstanceManager();
        if (manager != null) {
            manager.onWindowFocusChange(hasFocus);
        }
    }

    public void addRequestListener(@NonNull KrnRequestListener listener) {
        if (!mRequestListeners.contains(listener)) {
            mRequestListeners.add(listener);
        }
    }

    public void removeRequestListener(@NonNull KrnRequestListener listener) {
        mRequestListeners.remove(listener);
    }

    /** The page is in front: its instance resumes with the page's activity. */
    public void onResume(@Nullable Activity activity) {
        ReactInstanceManager manager = getReactInstanceManager();
        if (manager != null && activity != null) {
            manager.onHostResume(activity);
        }
        for (KrnRequestListener listener : mRequestListeners) {
            listener.onPageResume();
        }
    }

    public void onPause(@Nullable Activity activity) {
        ReactInstanceManager manager = getReactInstanceManager();
        if (manager != null && activity != null) {
            manager.onHostPause(activity);
        }
        for (KrnRequestListener listener : mRequestListeners) {
            listener.onPagePause();
        }
    }

    /** Unmounts the page's component from its instance. */
    public void onDestroy() {
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
        for (KrnRequestListener listener : mRequestListeners) {
            listener.onPageDestroy();
        }
    }
}
