package com.kwai.theater.framework.base.compact;

/**
 * The name under which the plug-in's screens extend the base fragment activity delegate,
 * BaseKSFragmentActivity; a screen's page name is its class name.
 */
public abstract class BaseActivity extends BaseKSFragmentActivity {
    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
