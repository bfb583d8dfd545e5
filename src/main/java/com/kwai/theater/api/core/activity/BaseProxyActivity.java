package com.kwai.theater.api.core.activity;

import android.app.Activity;

/**
 * A host shell on a plain Activity, standing in the manifest for a plug-in activity; the plug-in's
 * component service tells it apart from the fragment shells (BaseProxyFragmentActivity).
 */
public abstract class BaseProxyActivity extends Activity {

    /**
     * The plug-in delegate that serves this shell.
     */
    public abstract IActivityProxy getDelegate();
}
