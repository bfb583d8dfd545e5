package com.kwai.theater.framework.base.compact;

import android.os.Bundle;

import com.kwai.theater.api.core.activity.IActivityProxy;

/**
 * The delegate that PluginComponentService hands an activity shell whose screen the plug-in has not
 * registered: it closes the shell as soon as it is created.
 */
public class AutoFinishActivity extends IActivityProxy {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        finish();
    }
}
