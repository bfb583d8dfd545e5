/*
 * Contract for an activity implemented inside a plugin and driven from the host side. attach links
 * it to an IProxyActivity, which getOwner returns. Each perform* method mirrors one Activity
 * lifecycle or callback step, and the two setProxyTheme overloads take a theme as a resource id or
 * as a Theme object.
 */
package com.selnovel.sdk.api.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.selnovel.sdk.api.proxy.IProxyActivity;

/**
 * Plugin Activity接口
 */
public interface IPluginActivity {
    void attach(IProxyActivity proxy);
    IProxyActivity getOwner();
    void performAttachBaseContext(Context context);
    void performCreate(Bundle savedInstanceState);
    void performSaveInstanceState(Bundle outState);
    void performRestoreInstanceState(Bundle savedInstanceState);
    void performStart();
    void performResume();
    void performPause();
    void performStop();
    void performRestart();
    void performDestroy();
    void performNewIntent(Intent intent);
    void performActivityResult(int requestCode, int resultCode, Intent data);
    void setProxyTheme(int theme);
    void setProxyTheme(Resources.Theme theme);
}
