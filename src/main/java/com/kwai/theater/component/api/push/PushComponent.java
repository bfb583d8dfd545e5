package com.kwai.theater.component.api.push;

import com.kwai.theater.framework.core.components.Components;

/**
 * Home-screen widget operations exposed to other modules.
 */
public interface PushComponent extends Components {

    /**
     * Check if the device supports widgets.
     *
     * @return true if the device supports widgets, false otherwise
     */
    boolean supportWidgets();

    /**
     * Check if the app has any widgets added to the home screen.
     *
     * @return true if the app has widgets, false otherwise
     */
    boolean existWidgets();

    /**
     * Update the app's widgets.
     **/
    void updateWidget();

    /**
     * Get the class of the widget provider.
     *
     * @return the class of the widget provider
     */
    Class getWidgetProviderClass();

}
