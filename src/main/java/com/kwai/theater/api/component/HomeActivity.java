/*
 * Takes its behaviour from a delegate: getDelegate asks Loader for a component proxy built from
 * HomeActivity.class and this instance, and onCreate only adds a log line after the base class
 * runs. SchemeActivity forwards deep links here, and CommonServiceManager reaches the delegate
 * through the base class's getDelegate.
 */
package com.kwai.theater.api.component;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.activity.BaseProxyFragmentActivity;
import com.kwai.theater.api.core.activity.IFragmentActivityProxy;
import com.kwai.theater.api.core.constant.TargetApiVersion;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.loader.Loader;

@TargetApiVersion(7)
public class HomeActivity extends BaseProxyFragmentActivity {
    private static final String TAG = "KSHomeActivity";

    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
        Object applyResult = PatchProxy.applyOneRefs(context, this, HomeActivity.class, "2");
        if (applyResult != PatchProxyResult.class) {
            return ((IFragmentActivityProxy) applyResult);
        }
        // The cast throws ClassCastException if Loader returns anything other than an
        // IFragmentActivityProxy for this class.
        return (IFragmentActivityProxy) Loader.get().newComponentProxy(HomeActivity.class, this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, HomeActivity.class, "1")) {
            return;
        }
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "onCreate");
    }
}
