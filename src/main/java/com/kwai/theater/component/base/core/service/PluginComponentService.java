/*
 * Creates the real component object behind a proxy class the host asks for, falling back to
 * auto-finishing activity classes when SDKProxy has no mapping.
 */
package com.kwai.theater.component.base.core.service;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.activity.BaseProxyActivity;
import com.kwai.theater.api.core.activity.BaseProxyFragmentActivity;
import com.kwai.theater.api.core.activity.IComponentProxy;
import com.kwai.theater.api.plugin.common.IPluginComponentService;
import com.kwai.theater.component.base.core.InitManager;
import com.kwai.theater.component.base.core.crash.KsAdExceptionCollectorHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.AutoFinishActivity;
import com.kwai.theater.framework.base.compact.AutoFinishFragmentActivity;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.kwai.theater.framework.core.service.ServiceProvider;

public class PluginComponentService implements IPluginComponentService {
    @Override
    public <T extends IComponentProxy> T getProxyComponent(Class<?> cls, Object obj) {
        Object result = PatchProxy.applyTwoRefs(cls, obj, this, PluginComponentService.class, "1");
        if (result != PatchProxyResult.class) {
            return (T) result;
        }
        try {
            // SDKProxy maps the requested proxy class to the class to instantiate; null means it
            // has no mapping.
            Class proxyRealClass = SDKProxy.getProxyRealClass(cls);
            if (proxyRealClass == null) {
                // The fallback depends on the object passed in: BaseProxyActivity gets
                // AutoFinishActivity, BaseProxyFragmentActivity gets AutoFinishFragmentActivity,
                // and anything else leaves null, so newInstance below throws and the catch handles
                // it.
                proxyRealClass = obj instanceof BaseProxyActivity ? AutoFinishActivity.class : obj instanceof BaseProxyFragmentActivity ? AutoFinishFragmentActivity.class : null;
                // The report message carries InitManager's external flag, its init-finished state
                // and the requested class.
                ServiceProvider.reportSdkCaughtException(new RuntimeException("--getIsExternal:" + InitManager.getInstance().getIsExternal() + "--mIsSdkInit:" + InitManager.getInstance().hasInitFinish() + "--componentClass" + cls));
            }
            // newInstance needs an accessible no-argument constructor; the cast to T is unchecked.
            return (T) proxyRealClass.newInstance();
        } catch (Exception e) {
            // Any failure, including a null class, is reported, logged and turned into a null
            // return.
            KsAdExceptionCollectorHelper.reportSdkCaughtException(e);
            Logger.printStackTrace(e);
            return null;
        }
    }
}
