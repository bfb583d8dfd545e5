package com.kwai.theater.components.push;

import android.content.Context;

import com.kwai.theater.component.api.push.PushComponent;
import com.kwai.theater.components.push.widget.WidgetUtil;
import com.kwai.theater.framework.core.components.DefaultComponents;

/**
 * The home-screen widget component (registered by ComponentsInit_ComponentsComponentpush): the
 * widget that shows the daily sign-in or the hot board's episodes, kept by {@link WidgetUtil}. At
 * init the placed widgets are refreshed.
 */
public class PushComponentImpl extends DefaultComponents implements PushComponent {

    @Override
    public Class<?> getComponentsType() {
        return PushComponent.class;
    }

    @Override
    public void init(Context context) {
        WidgetUtil.INSTANCE.updateWhenApplicationInit();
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
