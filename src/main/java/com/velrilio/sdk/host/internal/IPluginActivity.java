package com.velrilio.sdk.host.internal;

import android.content.res.Resources;

/**
 * Implemented by PluginActivity. attach binds the proxy that receives forwarded calls, and
 * setProxyTheme sets a theme on the activity itself.
 */
public interface IPluginActivity {
    void attach(IProxyActivity iProxyActivity);

    IProxyActivity getOwner();

    void setProxyTheme(int resid);

    void setProxyTheme(Resources.Theme theme);
}
