package com.kwai.theater.component.kcmp.modules.bridge;

import kotlin.jvm.functions.Function1;

import com.kwai.kcmp.core.render.android.export.KuiklyRenderBaseModule;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Kuikly common bridge module
 * <p>
 * Forwards every method call to the {@link BridgeDelegate}, if one is set.
 */
public final class CommonBridgeModule extends KuiklyRenderBaseModule {
    /**
     * When this is null, calls go only to the base module.
     */
    @Nullable
    private BridgeDelegate bridgeDelegate;

    /**
     * Passes the call to the bridge delegate, then to the base module
     *
     * @param method      method name
     * @param param       call arguments, used when given as an Object array
     * @param callbackFun callback function
     * @return result of the base module
     */
    @Override 
    @Nullable
    public Object call(@NotNull String method, @Nullable Object param, @Nullable Function1<Object, Unit> callbackFun) {
        Object result = PatchProxy.applyThreeRefs(method, param, callbackFun, this, CommonBridgeModule.class, "1");
        if (result != PatchProxyResult.class) {
            return result;
        }
        Intrinsics.checkNotNullParameter(method, "method");
        // Any non-array argument, a List or a String for example, gives the delegate an empty
        // array, while the base module still gets the raw param.
        Object[] params = param instanceof Object[] ? (Object[]) param : null;
        BridgeDelegate bridgeDelegate = this.bridgeDelegate;
        if (bridgeDelegate != null) {
            // The delegate runs before the base module, and both may use callbackFun, so the
            // callback may be invoked twice.
            bridgeDelegate.onMethodCall(method, params == null ? CollectionsKt.emptyList().toArray(new Object[0]) : params, callbackFun);
        }
        // Runs whether or not a delegate is set; its result is the value returned.
        return super.call(method, param, callbackFun);
    }

    /**
     * Get bridge delegate
     *
     * @return delegate instance
     */
    @Nullable
    public final BridgeDelegate getBridgeDelegate() {
        return this.bridgeDelegate;
    }

    public final void setBridgeDelegate(@Nullable BridgeDelegate bridgeDelegate) {
        this.bridgeDelegate = bridgeDelegate;
    }
}
