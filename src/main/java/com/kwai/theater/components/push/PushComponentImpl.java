package com.kwai.theater.components.push;

import android.content.Context;

import com.kwai.theater.api.host.push.IHostPushService;
import com.kwai.theater.component.api.push.PushComponent;
import com.kwai.theater.component.base.privacy.TubePrivacyMonitorManager;
import com.kwai.theater.components.push.widget.WidgetUtil;
import com.kwai.theater.framework.core.components.DefaultComponents;
import com.kwai.theater.framework.core.service.ServiceProvider;

/**
 * The home-screen widget component (registered by ComponentsInit_ComponentsComponentpush): the
 * widget that shows the daily sign-in or the hot board's episodes, kept by {@link WidgetUtil}. At
 * init the placed widgets are refreshed and the host's push is set up; its core init waits for the
 * privacy consent.
 */
public class PushComponentImpl extends DefaultComponents implements PushComponent {

    @Override
    public Class<?> getComponentsType() {
        return PushComponent.class;
    }

    @Override
    public void init(Context context) {
        WidgetUtil.INSTANCE.updateWhenApplicationInit();
        IHostPushService pushService = ServiceProvider.getHostService(IHostPushService.class);
        TubePrivacyMonitorManager privacy = TubePrivacyMonitorManager.getInstance();
        boolean agreed = privacy.isAgreePrivacy();
        pushService.initService(ServiceProvider.getApplication(), agreed);
        if (!agreed) {
            // initCore() runs the core init again on each call, so the listener goes after one.
            privacy.registerPrivacyAgreeListener(new TubePrivacyMonitorManager.PrivacyMonitorListener() {
                @Override
                public void updatePrivacyAgree() {
                    privacy.unRegisterPrivacyAgreeListener(this);
                    pushService.initCore();
                }
            });
        }
    }

    @Override
    public boolean supportWidgets() {
        return WidgetUtil.INSTANCE.widgetTaskVersionSupported();
    }

    @Override
    public boolean existWidgets() {
        return WidgetUtil.INSTANCE.widgetExists();
    }

    @Override
    public void updateWidget() {
        WidgetUtil.INSTANCE.updateWidgetWhenRunning();
    }

    /** Known once {@link #existWidgets} (or a refresh) asked the host for it. */
    @Override
    public Class getWidgetProviderClass() {
        return WidgetUtil.INSTANCE.getWidgetProviderClass();
    }
}
