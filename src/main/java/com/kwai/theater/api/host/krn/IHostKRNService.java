package com.kwai.theater.api.host.krn;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import com.kwai.theater.api.host.IHostService;
import java.util.Map;

/**
 * A host service that the plug-in reads through ServiceProvider.getHostService; the host implements it in KRNServiceManager.
 */
public interface IHostKRNService extends IHostService {
    ViewGroup getKRNDebugView(Context context);

    void showKRNDebugActivity(Activity activity);

    void showKXBDebugActivity(Activity activity);

    Fragment showMultiTabFragment(String bundleId, String componentName, String param);

    void showRNActivity(Activity activity, String bundleId, String componentName);

    void showRNActivityWithParam(Activity activity, String bundleId, String componentName, Map<String, String> map);

    void showRNActivityWithParam(Activity activity, String bundleId, String componentName, String param);

    void showRNView(Activity activity, String bundleId, String componentName, ViewGroup viewGroup, int index);

    IHostKRNDelegate showRNViewWithParam(Activity activity, String bundleId, String componentName, ViewGroup viewGroup, int index, String param);

    void showRNViewWithParams(Activity activity, String bundleId, String componentName, ViewGroup viewGroup, int index, String param);
}
