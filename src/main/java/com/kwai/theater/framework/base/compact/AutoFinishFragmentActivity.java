package com.kwai.theater.framework.base.compact;

import android.os.Bundle;

import com.kwai.theater.api.core.activity.IFragmentActivityProxy;

/**
 * The delegate that PluginComponentService hands a fragment activity shell whose screen the plug-in
 * has not registered: it closes the shell as soon as it is created.
 */
public class AutoFinishFragmentActivity extends IFragmentActivityProxy {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        finish();
    }
}
