/*
 * Creates the object that backs a proxy component: SDKProxy maps the requested class to a real
 * class, which is built through its no-argument constructor. When no mapping exists, proxy
 * activities fall back to AutoFinishActivity or AutoFinishFragmentActivity, and the miss is
 * reported with the current init state. Every exception is reported, logged and turned into a null
 * result.
 */
package com.kwai.theater.core.service;

import com.kwai.theater.api.core.activity.BaseProxyActivity;
import com.kwai.theater.api.core.activity.BaseProxyFragmentActivity;
import com.kwai.theater.api.core.activity.IComponentProxy;
import com.kwai.theater.api.plugin.common.IPluginComponentService;
import com.kwai.theater.component.base.core.crash.KsAdExceptionCollectorHelper;
import com.kwai.theater.core.InitManager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.AutoFinishActivity;
import com.kwai.theater.framework.base.compact.AutoFinishFragmentActivity;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.kwai.theater.framework.core.service.ServiceProvider;

public class PluginComponentService implements IPluginComponentService {

    @Override
    public <T extends IComponentProxy> T getProxyComponent(Class<?> componentClass, Object proxyTargetObj) {
        try {
            Class<?> componentRealClass = SDKProxy.getProxyRealClass(componentClass);
            if (componentRealClass == null) {
                if (proxyTargetObj instanceof BaseProxyActivity) {
                    componentRealClass = AutoFinishActivity.class;
                } else if (proxyTargetObj instanceof BaseProxyFragmentActivity) {
                    componentRealClass = AutoFinishFragmentActivity.class;
                }
                // The miss is reported even when a fallback class was found above.
                ServiceProvider.reportSdkCaughtException(new RuntimeException(
                        "--getIsExternal:" + InitManager.getInstance().getIsExternal() +
                                "--mIsSdkInit:" + InitManager.getInstance().hasInitFinish() + "--componentClass" + componentClass));
            }
            // If neither fallback applied, componentRealClass is still null, so this throws
            // NullPointerException and the catch returns null. The cast to T is unchecked.
            return (T) componentRealClass.newInstance();
        } catch (Exception e) {
            KsAdExceptionCollectorHelper.reportSdkCaughtException(e);
            Logger.printStackTrace(e);
            return null;
        }
    }

}
