/*
 * Component entry for KRN: it reports KRNComponent as its type, answers enableKRN with true, and
 * on init asks the host's IHostKRNService to start.
 */
package com.kwai.theater.component.krn;

import android.content.Context;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.host.krn.IHostKRNService;
import com.kwai.theater.component.api.krn.KRNComponent;
import com.kwai.theater.component.base.core.SDKRevertHelper;
import com.kwai.theater.framework.core.components.DefaultComponents;
import com.kwai.theater.framework.core.service.ServiceProvider;

public class KRNComponentImpl extends DefaultComponents implements KRNComponent {
    @Override
    public Class<?> getComponentsType() {
        return KRNComponent.class;
    }

    @Override
    public void init(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, KRNComponentImpl.class, "1")) {
            return;
        }
        try {
            // Any Throwable from the host lookup or from initService is caught and handed to
            // SDKRevertHelper.onInitError, so a failure does not propagate out of init.
            ServiceProvider.getHostService(IHostKRNService.class).initService();
        } catch (Throwable e) {
            SDKRevertHelper.onInitError(e);
        }
    }

    @Override
    public boolean enableKRN() {
        return true;
    }
}
