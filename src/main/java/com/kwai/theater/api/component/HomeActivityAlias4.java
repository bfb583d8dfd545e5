/*
 * An activity that hands its real work to a proxy object. getDelegate asks the shared Loader for a
 * component proxy keyed by this class and returns it, and onCreate only runs the base setup and
 * logs. Each method first offers the call to PatchProxy, and when that returns anything other than
 * the PatchProxyResult.class marker, the patched result replaces the code below.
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

@TargetApiVersion(28)
public class HomeActivityAlias4 extends BaseProxyFragmentActivity {
    private static final String TAG = "KSHomeActivityAlias4";


    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
        Object result = PatchProxy.applyOneRefs(context, this, HomeActivityAlias4.class, "2");
        if (result != PatchProxyResult.class) {
            return (IFragmentActivityProxy) result;
        }
        // The proxy is looked up by this class object, so each alias activity gets its own proxy.
        // The cast means the loader must return an IFragmentActivityProxy here.
        return (IFragmentActivityProxy) Loader.get().newComponentProxy(HomeActivityAlias4.class, this);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, HomeActivityAlias4.class, "1")) {
            return;
        }
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "onCreate");
    }

}
