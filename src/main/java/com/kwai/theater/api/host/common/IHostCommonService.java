package com.kwai.theater.api.host.common;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.kwai.theater.api.core.activity.IActivityProxy;
import com.kwai.theater.api.core.activity.IFragmentActivityProxy;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.host.IHostService;

/**
 * A host service that the plug-in reads through ServiceProvider.getHostService; the host implements it in CommonServiceManager.
 */
public interface IHostCommonService extends IHostService {
    IActivityProxy getActivityProxy(Activity activity);

    IFragmentActivityProxy getFragmentActivityProxy(FragmentActivity fragmentActivity);

    KSFragment getFragmentProxy(Fragment fragment);

    void launchDevelopQRCode(Activity activity);

    void registerDyListener();
}
