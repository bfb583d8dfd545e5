package com.kuaishou.krn.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.facebook.react.ReactInstanceManager;
import com.kuaishou.krn.KrnInternalManager;
import com.kuaishou.krn.KrnManager;
import com.kuaishou.krn.bundle.v2.BundleEntityExtKt;
import com.kuaishou.krn.bundle.v2.KrnKop;
import com.kuaishou.krn.context.KrnContext;
import com.kuaishou.krn.context.KrnViewTagManager;
import com.kuaishou.krn.instance.JsFramework;
import com.kuaishou.krn.instance.KrnReactInstance;
import com.kuaishou.krn.instance.manager.ReactInstanceParams;
import com.kuaishou.krn.load.JsBundleLoaderUtils;
import com.kuaishou.krn.load.ReactContextManager;
import com.kuaishou.krn.model.BundleMeta;
import com.kuaishou.krn.model.LoadingStateTrack;
import com.kwai.kop.Kop;
import com.kwai.kop.model.KopBundle;
import com.kuaishou.krn.funnel.FmpTime;
import com.kuaishou.krn.funnel.FunnelTime;
import com.kuaishou.krn.funnel.LcpTime;
import com.kuaishou.krn.listener.KrnRequestListener;
import com.kuaishou.krn.logcat.KrnLog;
import com.kuaishou.krn.model.LaunchModel;
import com.kuaishou.krn.model.PageRenderInfo;
import com.kuaishou.krn.page.KrnView;
import com.kuaishou.krn.widget.react.KrnReactRootView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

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

    /** Every stage of the page's load, to each listener its owner added. */
    private final KrnRequestListener mRequestListener = new KrnRequestListener() {
        @Override
        public void onPageCreateStart(LaunchModel model, long startTime, long endTime) {
            for (KrnRequestListener listener : mRequestListeners) {
                listener.onPageCreateStart(model, startTime, endTime);
            }
        }

        @Override
        public void onPageCreated(LaunchModel model) {
            for (KrnRequestListener listener : mRequestListeners) {
                listener.onPageCreated(model);
            }
        }

        @Override
        public void onPageCreateCompleted() {
            for (KrnRequestListener listener : mRequestListeners) {
                listener.onPageCreateCompleted();
            }
        }

        @Override
        public void onEngineStart() {
            for (KrnRequestListener listener : mRequestListeners) {
                listener.onEngineStart();
            }
        }

        @Override
        public void onEngineStart(long timeUsed, long startTime) {
            for (KrnRequestListener listener : mRequestListeners) {
                listener.onEngineStart(timeUsed, startTime);
            }
        }

        @Override
        public void onEngineReady(long startTime) {
            for (KrnRequestListener listener : mRequestListeners) {
                listener.onEngineReady(startTime);
            }
        }

        @Override
        public void onEngineCompleted(long timeUsed, Throwable throwable) {
            for (KrnRequestListener listener : mRequestListeners) {
                listener.onEngineCompleted(timeUsed, throwable);
            }
        }

        @Override
        public void onBundleLoadStart() {
            for (KrnRequestListener listener : mRequestListeners) {
                listener.onBundleLoadStart();
            }
        }

        @Override
        public void onBundleLoadSuccess() {
            for (KrnRequestListener listener : mRequestListeners) {
                listener.onBundleLoadSuccess();
            }
        }

        @Override
        public void onBundleLoadError(Throwable throwable) {
            for (KrnRequestListener listener : mRequestListeners) {
                listener.onBundleLoadError(throwable);
            }
        }

        @Override
        public void onJSPageStart() {
            for (KrnRequestListener listener : mRequestListeners) {
                listener.onJSPageStart();
            }
        }

        @Override
        public void onJSPageSuccess() {
            for (KrnRequestListener listener : mRequestListeners) {
                listener.onJSPageSuccess();
            }
        }

        @Override
        public void onJSPageSuccess(long time) {
            for (KrnRequestListener listener : mRequestListeners) {
                listener.onJSPageSuccess(time);
            }
        }

        @Override
        public void onOnlyJSPageSuccess(long startTime) {
            for (KrnRequestListener listener : mRequestListeners) {
                listener.onOnlyJSPageSuccess(startTime);
            }
        }

        @Override
        public void onJSPageError(Throwable throwable) {
            for (KrnRequestListener listener : mRequestListeners) {
                listener.onJSPageError(throwable);
            }
        }

        @Override
        public void onJSPageError(long startTime, Throwable throwable) {
            for (KrnRequestListener listener : mRequestListeners) {
                listener.onJSPageError(startTime, throwable);
            }
        }

        @Override
        public void onNativePageSuccess(long startTime) {
            for (KrnRequestListener listener : mRequestListeners) {
                listener.onNativePageSuccess(startTime);
            }
        }

        @Override
        public void onNotifyNsrTime(long start, long end) {
            for (KrnRequestListener listener : mRequestListeners) {
                listener.onNotifyNsrTime(start, end);
            }
        }

        @Override
        public void onContentAppeared(FunnelTime funnelTime) {
            for (KrnRequestListener listener : mRequestListeners) {
                listener.onContentAppeared(funnelTime);
            }
        }

        @Override
        public void onPageRenderTime(PageRenderInfo info) {
            for (KrnRequestListener listener : mRequestListeners) {
                listener.onPageRenderTime(info);
            }
        }

        @Override
        public void onReportFmp(LcpTime lcpTime, FmpTime fmpTime, long startTime) {
            for (KrnRequestListener listener : mRequestListeners) {
                listener.onReportFmp(lcpTime, fmpTime, startTime);
            }
        }

        @Override
        public void onPageResume() {
            for (KrnRequestListener listener : mRequestListeners) {
                listener.onPageResume();
            }
        }

        @Override
        public void onPagePause() {
            for (KrnRequestListener listener : mRequestListeners) {
                listener.onPagePause();
            }
        }

        @Override
        public void onPageCancel() {
            for (KrnRequestListener listener : mRequestListeners) {
                listener.onPageCancel();
            }
        }

        @Override
        public void onPageError() {
            for (KrnRequestListener listener : mRequestListeners) {
                listener.onPageError();
            }
        }

        @Override
        public void onPageDestroy() {
            for (KrnRequestListener listener : mRequestListeners) {
                listener.onPageDestroy();
            }
        }
    };

    /** How often the page was loaded again after a load error. */
    private int mAutoRetryTimes;

    @Nullable
    private Disposable mLoad;

    private boolean mDestroyed;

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
            // After the page's owner has put the view in place and set up its listeners.
            new Handler(Looper.getMainLooper()).post(this::load);
        }
        return mReactRootView;
    }

    /**
     * Loads the page: its bundle from the bundle store (Kop's React business), an instance (engine)
     * from KRN's instance manager for it, the bundle's script run in the instance's context, then the
     * page's component started in the root view. A bundle the store does not hold (or a store not
     * started) goes to the page's listeners as the bundle's load error; an engine that does not
     * start, as the page's error.
     */
    private void load() {
        if (mDestroyed) {
            return;
        }
        String bundleId = mKrnContext.getBundleId();
        mRequestListener.onBundleLoadStart();
        KopBundle bundle;
        try {
            bundle = Kop.INSTANCE.getCacheBundle(KrnKop.jsFrameworkToBizType(JsFramework.REACT), bundleId);
            if (bundle == null) {
                throw new IllegalStateException("bundle " + bundleId + " is not installed");
            }
        } catch (RuntimeException e) {
            KrnLog.w(TAG + ": " + e.getMessage());
            mRequestListener.onBundleLoadError(e);
            return;
        }
        try {
            BundleMeta bundleMeta = BundleEntityExtKt.toBundleMeta(bundle);
            mRequestListener.onBundleLoadSuccess();
            LoadingStateTrack track = new LoadingStateTrack(LoadingStateTrack.LoadType.NORMAL_BUSINESS_BUNDLE);
            mKrnContext.setLoadingStateTrack(track);
            KrnReactInstance instance = KrnInternalManager.getKrnReactInstanceManager().getReactInstance(
                    new ReactInstanceParams(bundleId, bundleId, JsFramework.REACT, bundleMeta.versionCode,
                            KrnManager.get().getKrnConfig().getDefaultEnableBundleCache(),
                            getLaunchModel().getForceShareEngine(), true, KrnReactInstance.InstanceType.DEFAULT),
                    track, false);
            instance.setBundleMeta(bundleMeta);
            mKrnContext.setKrnReactInstance(instance);
            KrnInternalManager.getKrnReactInstanceManager().enterKrnPage(instance);
            mRequestListener.onEngineStart();
            mLoad = ReactContextManager.prepareJSRuntime(instance, false)
                    .flatMap(state -> JsBundleLoaderUtils.loadScript(
                            instance.getReactInstanceManager().getCurrentReactContext(), bundleMeta, () -> { }))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(loaded -> {
                        mRequestListener.onJSPageStart();
                        mReactRootView.startReactApplication(instance.getReactInstanceManager(),
                                mKrnContext.getComponentName(), getLaunchModel().getLaunchOptions());
                    }, this::showErrorView);
        } catch (RuntimeException e) {
            showErrorView(e);
        }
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

    /** The page's listeners as one. */
    @NonNull
    public KrnRequestListener getRequestListener() {
        return mRequestListener;
    }

    /** The page lets go of its instance (after a native error left it unusable). */
    public void resetReactInstance() {
        mKrnContext.detachEngine();
    }

    public int getAutoRetryTimes() {
        return mAutoRetryTimes;
    }

    /** A load error before the first screen: the page's instance runs the page again. */
    public void retryWhenLoadException() {
        mAutoRetryTimes++;
        mKrnContext.reload();
    }

    /** A load error the page can't get past: its owner's listeners hear it (a page shows its error view). */
    public void showErrorView(@Nullable Throwable throwable) {
        mRequestListener.onJSPageError(throwable);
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
        mDestroyed = true;
        if (mLoad != null) {
            mLoad.dispose();
        }
        mKrnContext.detachEngine();
        if (mReactRootView != null) {
            KrnViewTagManager.INSTANCE.remove(mReactRootView.getRootViewTag());
            mReactRootView.unmountReactApplication();
        }
        for (KrnRequestListener listener : mRequestListeners) {
            listener.onPageDestroy();
        }
    }
}
