/*
 * One of several matching delegate shells. It differs from HomeActivityAlias only by its tag and
 * by passing HomeActivityAlias1.class to Loader.get().newComponentProxy, which yields the
 * IFragmentActivityProxy that runs the screen.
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
public class HomeActivityAlias1 extends BaseProxyFragmentActivity {
    /**
     * Separates this alias in Logger output from the other home entries.
     */
    private static final String TAG = "KSHomeActivityAlias1";

    @NonNull
    @Override
    public IFragmentActivityProxy getDelegate(Context context) {
        Object applyResult = PatchProxy.applyOneRefs(context, this, HomeActivityAlias1.class, "2");
        if (applyResult != PatchProxyResult.class) {
            return ((IFragmentActivityProxy) applyResult);
        }
        // The class literal and this instance are the only inputs to the proxy request.
        return (IFragmentActivityProxy) Loader.get().newComponentProxy(HomeActivityAlias1.class, this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // A handled patch skips both the base onCreate and the log line.
        if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, HomeActivityAlias1.class, "1")) {
            return;
        }
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "onCreate");
    }
}
