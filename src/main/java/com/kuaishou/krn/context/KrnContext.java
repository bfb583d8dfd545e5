package com.kuaishou.krn.context;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.ReactInstanceManager;
import com.kuaishou.krn.KrnInternalManager;
import com.kuaishou.krn.delegate.KrnDelegate;
import com.kuaishou.krn.experiment.ExpConfigKt;
import com.kuaishou.krn.instance.KrnReactInstance;
import com.kuaishou.krn.instance.KrnShareEngineUtils;
import com.kuaishou.krn.listener.KrnRequestListener;
import com.kuaishou.krn.log.model.KrnPageLoadTimeHelper;
import com.kuaishou.krn.model.BundleMeta;
import com.kuaishou.krn.model.LaunchModel;
import com.kuaishou.krn.model.LoadingStateTrack;
import com.kuaishou.krn.page.KrnView;
import com.kuaishou.krn.utils.SampleRatioUtils;
import com.kuaishou.krn.widget.react.KrnReactRootView;

/**
 * One loaded KRN page: what opened it (its launch model, and so its bundle and component), the
 * view that shows it, and the React instance (engine) that runs it once the page took one. The
 * page's delegate makes it when the page loads.
 */
public class KrnContext {
    @NonNull
    private final LaunchModel mLaunchModel;

    @Nullable
    private KrnView mKrnView;

    @Nullable
    private KrnReactInstance mKrnReactInstance;
    private LoadingStateTrack mLoadingStateTrack;
    private KrnPageLoadTimeHelper mKrnPageLoadTimeHelper;
    /** Whether the app's page load monitor follows this page, and whether the page is static (no data request before its first screen). */
    public boolean mIsKwaiPageLoadMonitor;
    public boolean mIsStaticPage;
    private Boolean mHitKrnPageLoadTimeFmpSample;
    private Boolean mHitKrnPageLoadMonitorSample;

    public KrnContext(@NonNull LaunchModel launchModel, @Nullable KrnView krnView) {
        mLaunchModel = launchModel;
        mKrnView = krnView;
    }

    @NonNull
    public LaunchModel getLaunchModel() {
        return mLaunchModel;
    }

    @Nullable
    public String getBundleId() {
        return mLaunchModel.getBundleId();
    }

    @Nullable
    public String getComponentName() {
        return mLaunchModel.getComponentName();
    }

    @Nullable
    public KrnView getKrnView() {
        return mKrnView;
    }

    public void setKrnView(@Nullable KrnView krnView) {
        mKrnView = krnView;
    }

    @Nullable
    public KrnReactInstance getKrnReactInstance() {
        return mKrnReactInstance;
    }

    public void setKrnReactInstance(@Nullable KrnReactInstance krnReactInstance) {
        mKrnReactInstance = krnReactInstance;
    }

    @Nullable
    public ReactInstanceManager getReactInstanceManager() {
        return mKrnReactInstance == null ? null : mKrnReactInstance.reactInstanceManager;
    }

    /** The bundle the page's instance runs. */
    @Nullable
    public BundleMeta getBundleMeta() {
        return mKrnReactInstance == null ? null : mKrnReactInstance.getBundleMeta();
    }

    /** The page as switches name it: its bundle and component. */
    @NonNull
    public String getPageIdentify() {
        return getBundleId() + "_" + getComponentName();
    }

    /** The version of the bundle the page's instance runs, 0 before it runs one. */
    public int getBundleVersionCode() {
        BundleMeta bundleMeta = getBundleMeta();
        return bundleMeta == null ? 0 : bundleMeta.versionCode;
    }

    @Nullable
    private KrnDelegate getKrnDelegate() {
        return mKrnView == null ? null : mKrnView.getKrnDelegate();
    }

    /** What the page's owner listens to its load with; null before the page has a view. */
    @Nullable
    public KrnRequestListener getKrnRequestListener() {
        KrnDelegate delegate = getKrnDelegate();
        return delegate == null ? null : delegate.getRequestListener();
    }

    /** The page's first screen is on: its component put content into the root view. */
    public boolean isPageLoadCompleted() {
        KrnDelegate delegate = getKrnDelegate();
        KrnReactRootView rootView = delegate == null ? null : delegate.getReactRootView();
        return rootView != null && rootView.getChildCount() > 0;
    }

    /** The page's activity is gone (or the page never had one). */
    public boolean isDestroyed() {
        Activity activity = mKrnView == null ? null : mKrnView.getActivity();
        return activity == null || activity.isDestroyed();
    }

    /** The page may run in an engine that another page of its bundle runs (KrnShareEngineUtils). */
    public boolean isShareEngineEnabled() {
        return KrnShareEngineUtils.isShareEngineEnabled(mLaunchModel.getForceShareEngine(), getBundleMeta());
    }

    /** The page lets go of its instance: its component is unmounted and the instance is released as used. */
    public void detachEngine() {
        KrnReactInstance instance = mKrnReactInstance;
        if (instance == null) {
            return;
        }
        KrnDelegate delegate = getKrnDelegate();
        if (delegate != null && delegate.getReactRootView() != null) {
            delegate.getReactRootView().unmountReactApplication();
        }
        mKrnReactInstance = null;
        KrnInternalManager.getKrnReactInstanceManager().exitKrnPage(instance, true);
    }

    /** Runs the page's instance again from its bundle. */
    public void reload() {
        ReactInstanceManager manager = getReactInstanceManager();
        if (manager != null) {
            manager.recreateReactContextInBackground();
        }
    }

    /** The stage track of the page's load (set by the page's delegate when it starts loading). */
    @Nullable
    public LoadingStateTrack getLoadingStateTrack() {
        return mLoadingStateTrack;
    }

    public void setLoadingStateTrack(@Nullable LoadingStateTrack loadingStateTrack) {
        mLoadingStateTrack = loadingStateTrack;
    }

    /** The page's load times (first screen, first meaningful paint), set with its load track. */
    @Nullable
    public KrnPageLoadTimeHelper getKrnPageLoadTimeHelper() {
        return mKrnPageLoadTimeHelper;
    }

    public void setKrnPageLoadTimeHelper(@Nullable KrnPageLoadTimeHelper krnPageLoadTimeHelper) {
        mKrnPageLoadTimeHelper = krnPageLoadTimeHelper;
    }

    /**
     * Whether the page's first meaningful paint is reported in detail (its load's stages): the
     * switch krnPageLoadTimeFmpSampleRatio; drawn once a page.
     */
    public boolean isHitKrnPageLoadTimeFmpSample() {
        if (mHitKrnPageLoadTimeFmpSample == null) {
            mHitKrnPageLoadTimeFmpSample = Math.random() < ExpConfigKt.getKrnPageLoadTimeFmpSampleRatio();
        }
        return mHitKrnPageLoadTimeFmpSample;
    }

    /**
     * Whether the page's load is in the load monitor's sample: the monitor is on
     * (enableKrnPageLoadMonitor) and the page's bundle hits its sample ratio; drawn once a page.
     */
    public boolean isHitKrnPageLoadMonitorSample() {
        if (mHitKrnPageLoadMonitorSample == null) {
            mHitKrnPageLoadMonitorSample = ExpConfigKt.getEnableKrnPageLoadMonitor()
                    && SampleRatioUtils.isBundleHitSample(getBundleId());
        }
        return mHitKrnPageLoadMonitorSample;
    }
}
