package nsr;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the KRN fork of React Native (not in the served aar): the base of its native-side
 * renderers (NSR), which draw a page's first screen from a cached template before the page's
 * JavaScript runs. The renderer is not rebuilt here: a handler keeps what KRN hands it (the page,
 * its dynamic data and launch options, the activity, the root's measure specs, the container's
 * creation time) and draws nothing, so the page shows when React Native renders it.
 */
public abstract class NsrUiOperationHandler {

    /** The render's timings; KRN sets the container's creation time. */
    public static class RenderState {
        public long mContainerTimeStamp;
    }

    private final RenderState mRenderState = new RenderState();
    private final Map<String, Object> mDynamicData = new HashMap<>();
    private WeakReference<Activity> mActivity = new WeakReference<>(null);
    private String mBundleId;
    private String mComponentName;
    private int mVersionCode = -1;
    private String mBundleDir;
    private Bundle mLaunchOptions;
    private int mWidthMeasureSpec;
    private int mHeightMeasureSpec;

    /** Starts loading the page's template: its bundle, component, version (-1: the installed one) and folder. */
    public void startLoad(String bundleId, String componentName, int versionCode, String bundleDir) {
        mBundleId = bundleId;
        mComponentName = componentName;
        mVersionCode = versionCode;
        mBundleDir = bundleDir;
    }

    /** Adds the data a template fills in (a pre-request's answer, the host's dynamic config). */
    public void setDynamicData(Map<String, Object> data) {
        if (data != null) {
            mDynamicData.putAll(data);
        }
    }

    public Map<String, Object> getDynamicData() {
        return mDynamicData;
    }

    public void setLaunchOptions(Bundle launchOptions) {
        mLaunchOptions = launchOptions;
    }

    public Bundle getLaunchOptions() {
        return mLaunchOptions;
    }

    public RenderState getRenderState() {
        return mRenderState;
    }

    public void attachActivity(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return mActivity.get();
    }

    public void setRootViewMeasureSpecs(int widthMeasureSpec, int heightMeasureSpec) {
        mWidthMeasureSpec = widthMeasureSpec;
        mHeightMeasureSpec = heightMeasureSpec;
    }

    public String getBundleId() {
        return mBundleId;
    }

    public String getComponentName() {
        return mComponentName;
    }
}
