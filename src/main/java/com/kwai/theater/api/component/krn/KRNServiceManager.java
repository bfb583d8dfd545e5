/*
 * Host-facing KRN service: setUp registers the singleton with HostServiceManager under
 * IHostKRNService, and initService runs KDSInitModule.initKDS on the host application. The show
 * methods build a LaunchModel from a bundle id, a component name and launch options. They then
 * embed a KrnReactContainerView in the caller's ViewGroup, return a multi-tab Fragment, or start
 * KrnActivity or KrnMultiTabActivity. Each launch path that sets KRN_BUNDLE_VERSION_CODE gets it
 * from getBundleVersionCode, which reads Kop's "rt" cache first and its database second.
 */
package com.kwai.theater.api.component.krn;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ksad.annotation.invoker.InvokeBy;
import com.kuaishou.krn.model.LaunchModel;
import com.kuaishou.krn.page.KrnActivity;
import com.kuaishou.krn.page.KrnReactContainerView;
import com.kwai.kop.Kop;
import com.kwai.kop.model.KopBundle;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.krn.multitab.tabs.KrnMultiTabActivity;
import com.kwai.theater.api.component.krn.multitab.tabs.KrnMultiTabFragment;
import com.kwai.theater.api.core.constant.ApiEnv;
import com.kwai.theater.api.core.constant.TargetApiVersion;
import com.kwai.theater.api.core.util.Logger;
import android.text.TextUtils;
import com.kwai.theater.api.host.krn.IHostKRNDelegate;
import com.kwai.theater.api.host.krn.IHostKRNService;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.theater.api.service.HostServiceManager;

import java.util.Map;

import org.json.JSONObject;

public class KRNServiceManager implements IHostKRNService {
    private static final String TAG = "KRNServiceManager";

    /**
     * Shared by both embedding methods. It builds the container with the application context
     * rather than the activity and sizes it to fill its parent. It loads the container with the
     * activity before inserting it.
     */
    private KrnReactContainerView bindRNView(Activity activity, String bundleId, String componentName, ViewGroup viewGroup, int index, String param) {
        if (PatchProxy.isSupport(KRNServiceManager.class)) {
            Object result = PatchProxy.apply(new Object[]{activity, bundleId, componentName, viewGroup, Integer.valueOf(index), param}, this, KRNServiceManager.class, "5");
            if (result != PatchProxyResult.class) {
                return (KrnReactContainerView) result;
            }
        }
        KrnReactContainerView containerView = new KrnReactContainerView(ApiEnv.getAppContext());
        containerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LaunchModel.Builder builder = new LaunchModel.Builder();
        builder.setBundleId(bundleId);
        builder.setComponentName(componentName);
        builder.addLaunchOption(LaunchOptionKey.IS_DEBUG, false);
        builder.addLaunchOption(LaunchOptionKey.KRN_BUNDLE_VERSION_CODE, getBundleVersionCode(bundleId));
        // KRN_VERSION_CODE is the fixed value 13 on the view and activity paths, while the bundle
        // version comes from Kop.
        builder.addLaunchOption(LaunchOptionKey.KRN_VERSION_CODE, 13);
        // PARAM is added only when param is non-empty, so a null or empty string leaves the option
        // out entirely.
        if (!TextUtils.isEmpty(param)) {
            builder.addLaunchOption(LaunchOptionKey.PARAM, param);
        }
        Logger.i(TAG, "KRN\u5f00\u59cb\u52a0\u8f7d bundleId=" + bundleId);
        containerView.load(activity, builder.build());
        // index follows ViewGroup.addView rules: -1 appends at the end, and a value beyond the
        // child count throws.
        viewGroup.addView(containerView, index);
        return containerView;
    }

    /**
     * Looks up the version of bundleId in Kop's "rt" namespace: the cache first, then the
     * database, and 0 when neither has it. For example, a bundle found only in the database with
     * version 57 logs the cache miss and returns 57.
     */
    private int getBundleVersionCode(String bundleId) {
        Object result = PatchProxy.applyOneRefs(bundleId, this, KRNServiceManager.class, "8");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        Kop kop = Kop.INSTANCE;
        KopBundle cacheBundle = kop.getCacheBundle("rt", bundleId);
        if (cacheBundle == null) {
            Logger.w(TAG, "getCacheBundle is empty");
            cacheBundle = kop.getDbBundle("rt", bundleId);
        }
        if (cacheBundle == null) {
            Logger.w(TAG, "failed, bundleInfo == null");
            return 0;
        }
        int versionCode = cacheBundle.getVersionCode();
        Logger.w(TAG, bundleId + " versionCode is " + versionCode);
        return versionCode;
    }

    /**
     * Holder delays creating the instance until first access, and JVM class initialization runs
     * that creation once.
     */
    public static KRNServiceManager getInstance() {
        return Holder.sInstance;
    }

    /**
     * Runs from HostServiceManager's initHostService, as the annotation records, and publishes
     * this singleton as the IHostKRNService implementation.
     */
    @InvokeBy(invokerClass = HostServiceManager.class, methodId = "initHostService")
    public static void setUp() {
        if (PatchProxy.applyVoid(null, KRNServiceManager.class, "1")) {
            return;
        }
        HostServiceManager.setUpService(IHostKRNService.class, getInstance());
    }

    @Override
    public ViewGroup getKRNDebugView(Context context) {
        Object result = PatchProxy.applyOneRefs(context, this, KRNServiceManager.class, "3");
        if (result != PatchProxyResult.class) {
            return (ViewGroup) result;
        }
        // The layout is inflated with a null parent, so the layout_ attributes on its root are
        // ignored and the caller decides the layout params.
        return (ViewGroup) LayoutInflater.from(context).inflate(R.layout.app_host_layout_krn_debug, null);
    }

    @Override
    public void initService() {
        if (PatchProxy.applyVoid(this, KRNServiceManager.class, "2")) {
            return;
        }
        // Any Throwable from initialization is reported through ApiEnv and swallowed, so a failed
        // KRN start does not propagate to the host.
        try {
            KDSInitModule.INSTANCE.initKDS(HostServerProvider.getApplication());
        } catch (Throwable e) {
            ApiEnv.reportException(e);
        }
    }

    @Override
    @TargetApiVersion(10)
    public Fragment showMultiTabFragment(String bundleId, String componentName, String param) {
        Object result = PatchProxy.applyThreeRefs(bundleId, componentName, param, this, KRNServiceManager.class, "4");
        if (result != PatchProxyResult.class) {
            return (Fragment) result;
        }
        // The fragment path sets its own options: back-button handling off, a multi-tab container
        // flag of 1 and a containerSource tag. It sets no IS_DEBUG, KRN_VERSION_CODE or PARAM.
        return KrnMultiTabFragment.newInstance(new LaunchModel.Builder().setBundleId(bundleId).setComponentName(componentName).addLaunchOption("enableBackBtnHandler", false).addLaunchOption("useMultiTabContainer", 1).addLaunchOption("containerSource", "krn_multi_tab_fragment").addLaunchOption(LaunchOptionKey.KRN_BUNDLE_VERSION_CODE, getBundleVersionCode(bundleId)).build());
    }

    @Override
    @TargetApiVersion(34)
    public IHostKRNDelegate showRNViewWithParam(Activity activity, String bundleId, String componentName, ViewGroup viewGroup, int index, String param) {
        if (PatchProxy.isSupport(KRNServiceManager.class)) {
            Object result = PatchProxy.apply(new Object[]{activity, bundleId, componentName, viewGroup, Integer.valueOf(index), param}, this, KRNServiceManager.class, "7");
            if (result != PatchProxyResult.class) {
                return (IHostKRNDelegate) result;
            }
        }
        // The view is attached to viewGroup before the delegate is returned.
        final KrnReactContainerView containerView = bindRNView(activity, bundleId, componentName, viewGroup, index, param);
        return new IHostKRNDelegate() {
            @Override
            public boolean onBackPressed() {
                Object result = PatchProxy.apply(this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return ((Boolean) result).booleanValue();
                }
                KrnReactContainerView view = containerView;
                // A back press is forwarded to the container's KRN delegate. It reports false
                // while the container has no delegate, which lets the host handle the press.
                return (view == null || view.getKrnDelegate() == null) ? false : containerView.getKrnDelegate().onBackPressed();
            }
        };
    }

    @Override
    public void showKRNDebugActivity(Activity activity) {
    }

    @Override
    public void showKXBDebugActivity(Activity activity) {
    }

    @Override
    @TargetApiVersion(11)
    public void showRNViewWithParams(Activity activity, String bundleId, String componentName, ViewGroup viewGroup, int index, String param) {
        if (PatchProxy.isSupport(KRNServiceManager.class) && PatchProxy.applyVoid(new Object[]{activity, bundleId, componentName, viewGroup, Integer.valueOf(index), param}, this, KRNServiceManager.class, "6")) {
            return;
        }
        // Same embedding as showRNViewWithParam, but the caller gets no back-press delegate.
        bindRNView(activity, bundleId, componentName, viewGroup, index, param);
    }

    @Override
    public void showRNActivityWithParam(Activity activity, String bundleId, String componentName, String param) {
        if (PatchProxy.applyVoidFourRefs(activity, bundleId, componentName, param, this, KRNServiceManager.class, "9")) {
            return;
        }
        LaunchModel.Builder builder = new LaunchModel.Builder();
        builder.setBundleId(bundleId);
        builder.setComponentName(componentName);
        builder.addLaunchOption(LaunchOptionKey.IS_DEBUG, false);
        builder.addLaunchOption(LaunchOptionKey.KRN_VERSION_CODE, 13);
        // Here param is added unconditionally and must be non-null, since contains below throws
        // NullPointerException on null.
        builder.addLaunchOption(LaunchOptionKey.PARAM, param);
        builder.addLaunchOption(LaunchOptionKey.KRN_BUNDLE_VERSION_CODE, getBundleVersionCode(bundleId));
        // Multi-tab is chosen by a plain substring test on the whole param text, so any occurrence
        // counts. Both {"useMultiTabContainer":1} and a value that merely mentions that word go to
        // KrnMultiTabActivity.
        boolean useMultiTab = param.contains("useMultiTabContainer");
        LaunchModel launchModel = builder.build();
        if (useMultiTab) {
            KrnMultiTabActivity.start(activity, launchModel);
        } else {
            KrnActivity.start(activity, launchModel);
        }
    }

    @Override
    @Deprecated
    public void showRNView(Activity activity, String bundleId, String componentName, ViewGroup viewGroup, int index) {
    }

    @Override
    @Deprecated
    public void showRNActivity(Activity activity, String bundleId, String componentName) {
    }

    @Override
    public void showRNActivityWithParam(Activity activity, String bundleId, String componentName, Map<String, String> map) {
        if (PatchProxy.applyVoidFourRefs(activity, bundleId, componentName, map, this, KRNServiceManager.class, "10")) {
            return;
        }
        LaunchModel.Builder builder = new LaunchModel.Builder();
        builder.setBundleId(bundleId);
        builder.setComponentName(componentName);
        builder.addLaunchOption(LaunchOptionKey.IS_DEBUG, false);
        builder.addLaunchOption(LaunchOptionKey.KRN_VERSION_CODE, 13);
        builder.addLaunchOption(LaunchOptionKey.KRN_BUNDLE_VERSION_CODE, getBundleVersionCode(bundleId));
        // useMultiTab becomes true when a key equals useMultiTabContainer exactly, whatever its
        // value. A null map leaves it false and adds no PARAM.
        boolean useMultiTab = false;
        if (map != null) {
            // PARAM is first set to an empty JSON object string, {}, and then each map entry is
            // added as its own launch option.
            builder.addLaunchOption(LaunchOptionKey.PARAM, new JSONObject().toString());
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if ("useMultiTabContainer".equals(entry.getKey())) {
                    useMultiTab = true;
                }
                builder.addLaunchOption(entry.getKey(), entry.getValue());
            }
        }
        LaunchModel launchModel = builder.build();
        if (useMultiTab) {
            KrnMultiTabActivity.start(activity, launchModel);
        } else {
            KrnActivity.start(activity, launchModel);
        }
    }

    public static final class Holder {
        public static final KRNServiceManager sInstance = new KRNServiceManager();
    }
}
