/*
 * Defines the controller operations that ControllerWrapper forwards: showing, hiding, visibility
 * and loading state, enabling, and a listener hook.
 */
package com.lorradex.adapter;

import com.lorradex.source.ControllerSource;

public interface Controller extends ControllerSource {
    void show();
    boolean isVisible();
    boolean isLoading();
    void setListener(Callback2 listener);
    void setEnabled(boolean enabled);
    void hide();
}
