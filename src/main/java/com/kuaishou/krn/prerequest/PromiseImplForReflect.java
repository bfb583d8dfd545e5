/*
 * React Native Promise whose ten reject overloads all funnel into rejectImpl, passing null for
 * each argument an overload does not take, while rejectImpl and resolve themselves do nothing.
 * Because the class and rejectImpl are public and non-final, a subclass can handle every rejection
 * by overriding that one method; resolveNew hands the instance to ResolveHelper.
 */
package com.kuaishou.krn.prerequest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.kwai.robust.PatchProxy;

import com.facebook.react.bridge.ResolveHelper;

public class PromiseImplForReflect implements Promise {
    @Override
    public void reject(String code, String message) {
        if (PatchProxy.applyVoidTwoRefs(code, message, this, PromiseImplForReflect.class, "1")) {
            return;
        }

        // Code and message fill the first two slots; throwable and map stay null.
        rejectImpl(code, message, null, null);
    }

    @Override
    public void reject(String code, Throwable throwable) {
        if (PatchProxy.applyVoidTwoRefs(code, throwable, this, PromiseImplForReflect.class, "2")) {
            return;
        }
        rejectImpl(code, null, throwable, null);
    }

    @Override
    public void reject(String code, String message, Throwable throwable) {
        if (PatchProxy.applyVoidThreeRefs(code, message, throwable, this, PromiseImplForReflect.class, "3")) {
            return;
        }
        rejectImpl(code, message, throwable, null);
    }

    @Override
    public void reject(Throwable throwable) {
        if (PatchProxy.applyVoidOneRefs(throwable, this, PromiseImplForReflect.class, "4")) {
            return;
        }
        // With only a Throwable, code and message are both null, so any text has to come from the
        // throwable.
        rejectImpl(null, null, throwable, null);
    }

    @Override
    public void reject(Throwable throwable, WritableMap writableMap) {
        if (PatchProxy.applyVoidTwoRefs(throwable, writableMap, this, PromiseImplForReflect.class, "5")) {
            return;
        }
        rejectImpl(null, null, throwable, writableMap);
    }

    @Override
    public void reject(String code, @NonNull WritableMap writableMap) {
        if (PatchProxy.applyVoidTwoRefs(code, writableMap, this, PromiseImplForReflect.class, "6")) {
            return;
        }
        // Fills the code and map slots; message and throwable stay null.
        rejectImpl(code, null, null, writableMap);
    }

    @Override
    public void reject(String code, Throwable throwable, WritableMap writableMap) {
        if (PatchProxy.applyVoidThreeRefs(code, throwable, writableMap, this, PromiseImplForReflect.class, "7")) {
            return;
        }
        rejectImpl(code, null, throwable, writableMap);
    }

    @Override
    public void reject(String code, String message, @NonNull WritableMap writableMap) {
        if (PatchProxy.applyVoidThreeRefs(code, message, writableMap, this, PromiseImplForReflect.class, "8")) {
            return;
        }
        rejectImpl(code, message, null, writableMap);
    }

    @Override
    public void reject(String code, String message, Throwable throwable, WritableMap writableMap) {
        if (PatchProxy.applyVoidFourRefs(code, message, throwable, writableMap, this, PromiseImplForReflect.class, "9")) {
            return;
        }
        rejectImpl(code, message, throwable, writableMap);
    }

    @Override
    public void reject(String message) {
        if (PatchProxy.applyVoidOneRefs(message, this, PromiseImplForReflect.class, "10")) {
            return;
        }
        // A lone String is the message, not the code, whereas in reject(String, String) the first
        // String is the code.
        rejectImpl(null, message, null, null);
    }

    /**
     * Single sink for every reject overload, with arguments always in the order code, message,
     * throwable, map.
     */
    public void rejectImpl(String code, String message, Throwable throwable, WritableMap writableMap) {
        // 空实现
    }

    /**
     * Resolution through the standard Promise call is dropped; in this class only resolveNew
     * reaches ResolveHelper.
     */
    @Override
    public void resolve(@Nullable Object object) {
        // 空实现
    }

    public void resolveNew(String exposeName, Boolean human) {
        // This method passes itself to the fork's resolveNew body (ResolveHelper) and has no PatchProxy
        // check, unlike the reject overloads.
        ResolveHelper.handleResolve(this, exposeName, human);
    }
}
