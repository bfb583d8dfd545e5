/*
 * Host-side KRN service that registers a lazily created singleton with HostServiceRegistry,
 * initializes KRN, and opens bundle components as an activity, a multi-tab fragment or a view
 * embedded in a caller's container. Every launch builds a LaunchModel from a bundle id and
 * component name and adds launch options, including the bundle version code found through Kop.
 * Most launches also copy three style flags from the plugin data service. The finished model goes
 * to KrnActivity, KrnMultiTabActivity, KrnMultiTabFragment or KrnReactContainerView.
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
import com.kwai.theater.api.component.krn.multitab.tabs.KrnMultiTabActivity;
import com.kwai.theater.api.component.krn.multitab.tabs.KrnMultiTabFragment;
import com.kwai.theater.api.core.constant.AppConstants;
import com.kwai.theater.api.core.constant.TargetApiVersion;
import com.kwai.theater.api.core.util.Logger2;
import com.kwai.theater.api.core.util.StringUtil;
import com.kwai.theater.api.host.krn.IHostKRNService;
import com.kwai.theater.api.plugin.common.IPluginDataService;
import com.kwai.theater.api.service.HostServiceRegistry;
import com.kwai.theater.api.service.ServiceLocator;

import java.util.Map;

import org.json.JSONObject;

public class KrnHostServiceImpl implements IHostKRNService {

    /**
     * Registers the singleton under IHostKRNService, so callers reach this implementation through
     * the registry rather than by constructing it.
     */
    @InvokeBy(invokerClass = HostServiceRegistry.class, methodId = "initHostService")
    public static void initHostService() {
        HostServiceRegistry.register(IHostKRNService.class, getInstance());
    }

    /**
     * The instance is created when InstanceHolder is first loaded, on the first getInstance call,
     * and class initialization makes that creation thread safe.
     */
    public static final class InstanceHolder {
        public static final KrnHostServiceImpl INSTANCE = new KrnHostServiceImpl();
    }

    public static KrnHostServiceImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Asks Kop.e.d with the key "rt" and the bundle name, and falls back to Kop.e.b when that
     * returns null. If both return null it logs and returns 0, so launches for an unknown bundle
     * still proceed with version code 0.
     */
    public final int getBundleVersionCode(String bundleName) {
        com.kwai.kop.model.b_2 bundleInfo = Kop.e.d("rt", bundleName);
        if (bundleInfo == null) {
            Logger2.log("KRNServiceManager", "getCacheBundle is empty");
            bundleInfo = Kop.e.b("rt", bundleName);
        }
        if (bundleInfo == null) {
            Logger2.log("KRNServiceManager", "failed, bundleInfo == null");
            return 0;
        }
        int versionCode = bundleInfo.i();
        Logger2.log("KRNServiceManager", bundleName + " versionCode is " + versionCode);
        return versionCode;
    }

    @Override
    public void initService() {
        // Any Throwable from initialization is swallowed, so this method never fails and callers
        // cannot tell whether KRN was initialized.
        try {
            KrnInitializer.INSTANCE.init(ServiceLocator.getContext());
        } catch (Throwable th) {

        }
    }

    @Override
    public void showKXBDebugActivity(Activity activity){
    }

    @Override
    public void showKRNDebugActivity(Activity activity){
    }

    @Override
    @Deprecated
    public void showRNActivity(Activity act, String bundleId, String componentName) {
    }

    /**
     * The param string is passed unchanged as the PARAM option. It must be non-null because
     * contains is called on it.
     */
    @Override
    public void showRNActivityWithParam(Activity act, String bundleId, String componentName, String param) {
        LaunchModel.Builder builder = new LaunchModel.Builder();
        builder.setBundleId(bundleId);
        builder.setComponentName(componentName);
        builder.addLaunchOption(LaunchOptionKey.IS_DEBUG, false);
        builder.addLaunchOption(LaunchOptionKey.KRN_VERSION_CODE, 12);
        builder.addLaunchOption(LaunchOptionKey.PARAM, param);
        builder.addLaunchOption(LaunchOptionKey.KRN_BUNDLE_VERSION_CODE, getBundleVersionCode(bundleId));
        IPluginDataService pluginDataService = ServiceLocator.getPluginDataService();

        builder.addLaunchOption("isNewRecStyle", pluginDataService.getBooleanConfig("isNewRecStyle"));
        builder.addLaunchOption("isNewAdStyle", pluginDataService.getBooleanConfig("isNewAdStyle"));
        builder.addLaunchOption("isNewWelfareStyle", pluginDataService.getBooleanConfig("isNewWelfareStyle"));

        // Plain substring test: a param such as {"useMultiTabContainer":0} still contains the name
        // and opens the multi-tab activity.
        if (param.contains("useMultiTabContainer")) {
            KrnMultiTabActivity.start(act, builder.build());
        } else {
            KrnActivity.start(act, builder.build());
        }
    }

    @TargetApiVersion(10)
    @Override
    public Fragment showMultiTabFragment(String bundleId, String componentName, String scheme) {
        LaunchModel.Builder builder = new LaunchModel.Builder();
        builder.setBundleId(bundleId);
        builder.setComponentName(componentName);
        builder.addLaunchOption("enableBackBtnHandler", false);
        builder.addLaunchOption("useMultiTabContainer", 1);
        builder.addLaunchOption("containerSource", "krn_multi_tab_fragment");
        builder.addLaunchOption(LaunchOptionKey.KRN_BUNDLE_VERSION_CODE, getBundleVersionCode(bundleId));
        return KrnMultiTabFragment.newInstance(builder.build());
    }

    @Override
    @Deprecated
    public void showRNView(Activity act, String bundleId, String componentName, ViewGroup container, int backBtnResId) {

    }

    @TargetApiVersion(11)
    @Override
    public void showRNViewWithParams(Activity act, String bundleId, String componentName, ViewGroup container, int backBtnResId, String params) {
        // The view is built with the context from AppConstants, while the activity is passed only
        // to load.
        KrnReactContainerView krnView = new KrnReactContainerView(AppConstants.getContext());
        // -1 is MATCH_PARENT, so the view fills the container in both directions.
        krnView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

        LaunchModel.Builder builder = new LaunchModel.Builder();
        builder.setBundleId(bundleId);
        builder.setComponentName(componentName);
        builder.addLaunchOption(LaunchOptionKey.IS_DEBUG, false);
        builder.addLaunchOption(LaunchOptionKey.KRN_BUNDLE_VERSION_CODE, getBundleVersionCode(bundleId));
        builder.addLaunchOption(LaunchOptionKey.KRN_VERSION_CODE, 12);
        IPluginDataService pluginDataService = ServiceLocator.getPluginDataService();
        builder.addLaunchOption("isNewRecStyle", pluginDataService.getBooleanConfig("isNewRecStyle"));
        builder.addLaunchOption("isNewAdStyle", pluginDataService.getBooleanConfig("isNewAdStyle"));
        builder.addLaunchOption("isNewWelfareStyle", pluginDataService.getBooleanConfig("isNewWelfareStyle"));
        // Unlike the string-based activity launch, PARAM is left out when params is empty, so null
        // is accepted here.
        if (!StringUtil.isEmpty(params)) {
            builder.addLaunchOption(LaunchOptionKey.PARAM, params);
        }
        // The view is loaded before it is attached, and container must be non-null for the addView
        // call.
        krnView.load(act, builder.build());

        container.addView(krnView);
    }

    @Override
    public ViewGroup getKRNDebugView(Context context) {
        // Inflated with a null root, so the layout's root parameters are not applied until the
        // caller adds the view to a parent.
        return (ViewGroup) LayoutInflater.from(context).inflate(KrnLayoutIds.layoutId, null);
    }

    /**
     * PARAM here is a JSON object holding only the three style flags, not the map's contents. Each
     * map entry becomes its own launch option instead.
     */
    @Override
    public void showRNActivityWithParam(Activity act, String bundleId, String componentName, Map<String, String> params) {
        int containerType = 0;
        LaunchModel.Builder builder = new LaunchModel.Builder();
        builder.setBundleId(bundleId);
        builder.setComponentName(componentName);
        builder.addLaunchOption(LaunchOptionKey.IS_DEBUG, false);
        builder.addLaunchOption(LaunchOptionKey.KRN_VERSION_CODE, 12);
        builder.addLaunchOption(LaunchOptionKey.KRN_BUNDLE_VERSION_CODE, getBundleVersionCode(bundleId));
        // With a null map, the launch gets no PARAM and no style flags and always opens
        // KrnActivity.
        if (params != null) {
            IPluginDataService pluginDataService = ServiceLocator.getPluginDataService();
            JSONObject paramJson = new JSONObject();
            try {
                // If put fails, the exception is logged and the partly filled JSON is still used
                // as PARAM.
                paramJson.put("isNewRecStyle", pluginDataService.getBooleanConfig("isNewRecStyle"));
                paramJson.put("isNewAdStyle", pluginDataService.getBooleanConfig("isNewAdStyle"));
                paramJson.put("isNewWelfareStyle", pluginDataService.getBooleanConfig("isNewWelfareStyle"));
            } catch (Exception e) {
                Logger2.logException(e);
            }
            builder.addLaunchOption(LaunchOptionKey.PARAM, paramJson.toString());
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Only the key's presence matters: {"useMultiTabContainer": "0"} still selects the
                // multi-tab activity.
                if ("useMultiTabContainer".equals(entry.getKey())) {
                    containerType = 1;
                }
                builder.addLaunchOption(entry.getKey(), entry.getValue());
            }
            // The same three flags are also added as separate options, after all map entries.
            builder.addLaunchOption("isNewRecStyle", pluginDataService.getBooleanConfig("isNewRecStyle"));
            builder.addLaunchOption("isNewAdStyle", pluginDataService.getBooleanConfig("isNewAdStyle"));
            builder.addLaunchOption("isNewWelfareStyle", pluginDataService.getBooleanConfig("isNewWelfareStyle"));
        }

        if (containerType != 0) {
            KrnMultiTabActivity.start(act, builder.build());
        } else {
            KrnActivity.start(act, builder.build());
        }
    }
}
