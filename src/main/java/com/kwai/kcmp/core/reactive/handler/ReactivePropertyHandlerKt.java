/*
 * Builds property delegates for observable values, lists and sets tied to a PagerScope. Each
 * scoped factory first asks PatchProxy for a replacement result, keyed by this class and a string
 * id "1" to "6", and returns it if one is given. Otherwise mode NONE yields a delegate backed by
 * an UnsafePropertyAccessHandlerImpl for the scope, and any other mode is handed to its
 * ObservableProvider. Overloads without a mode fill in NONE, and the deprecated overloads without
 * a scope defer to ReactiveObserver.Companion.
 */
package com.kwai.kcmp.core.reactive.handler;

import com.kwai.kcmp.core.base.PagerScope;
import com.kwai.kcmp.core.exception.PagerNotFoundExceptionKt;
import com.kwai.kcmp.core.reactive.ObservableCollectionProperty;
import com.kwai.kcmp.core.reactive.ObservableProperties;
import com.kwai.kcmp.core.reactive.ObservableProvider;
import com.kwai.kcmp.core.reactive.ObservableThreadSafetyMode;
import com.kwai.kcmp.core.reactive.ReactiveObserver;
import com.kwai.kcmp.core.reactive.UnsafePropertyAccessHandlerImpl;
import com.kwai.kcmp.core.reactive.collection.ObservableList;
import com.kwai.kcmp.core.reactive.collection.ObservableSet;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import delegates.PropertyDelegate;

import kotlin.ReplaceWith;

import org.jetbrains.annotations.NotNull;

public final class ReactivePropertyHandlerKt {

    /**
     * Deprecated overloads take no PagerScope; their replacement expressions name NONE, the same
     * mode the scoped overloads use when none is given.
     */
    @kotlin.Deprecated(
            message = "use PagerScope.observable(mode, value) instead",
            replaceWith = @ReplaceWith(
                    expression = "observable<T>(ObservableThreadSafetyMode.NONE, init)",
                    imports = "com.kwai.kcmp.core.reactive.ObservableThreadSafetyMode"
            )
    )
    @NotNull
    public static final <T> PropertyDelegate<Object, T> observable(final T init) {
        return ReactiveObserver.Companion.observable$core_release(init);
    }

    @kotlin.Deprecated(
            message = "use PagerScope.observableList(mode) instead",
            replaceWith = @ReplaceWith(
                    expression = "observableList<T>(ObservableThreadSafetyMode.NONE)",
                    imports = "com.kwai.kcmp.core.reactive.ObservableThreadSafetyMode"
            )
    )
    @NotNull
    public static final <T> PropertyDelegate<Object, ObservableList<T>> observableList() {
        return ReactiveObserver.Companion.observableList$core_release();
    }

    @kotlin.Deprecated(
            message = "use PagerScope.observableSet(mode) instead",
            replaceWith = @ReplaceWith(
                    expression = "observableSet<T>(ObservableThreadSafetyMode.NONE)",
                    imports = "com.kwai.kcmp.core.reactive.ObservableThreadSafetyMode"
            )
    )
    @NotNull
    public static final <T> PropertyDelegate<Object, ObservableSet<T>> observableSet() {
        return ReactiveObserver.Companion.observableSet$core_release();
    }

    /**
     * Returns a delegate holding init. For example, mode NONE gives an ObservableProperties
     * wrapping init with an UnsafePropertyAccessHandlerImpl for scope, while a mode that is an
     * ObservableProvider builds the delegate itself.
     */
    @NotNull
    public static final <T> PropertyDelegate<Object, T> observable(@NotNull PagerScope scope, @NotNull ObservableThreadSafetyMode mode, final T init) {
        // Robust hotfix hook: a loaded patch may supply the result instead
        Object patched = PatchProxy.applyThreeRefs(scope, mode, init, null, ReactivePropertyHandlerKt.class, "1");
        // PatchProxyResult.class marks that no replacement was supplied; any other value, null
        // included, is cast and returned without running the steps below.
        if (patched != PatchProxyResult.class) {
            return (PropertyDelegate) patched;
        }
        // NONE is matched by equality through Intrinsics.areEqual, and it is checked before the
        // provider test, so this path does not depend on NONE implementing ObservableProvider.
        if (Intrinsics.areEqual(mode, ObservableThreadSafetyMode.Companion.getNONE())) return new ObservableProperties<>(init, new UnsafePropertyAccessHandlerImpl(scope));

        // Any other mode must implement ObservableProvider; if it does not, throwRuntimeError is
        // called with a message naming the operation and the mode before the cast below.
        if (!(mode instanceof ObservableProvider)) PagerNotFoundExceptionKt.throwRuntimeError("observable " + mode + " is not implemented");

        return ((ObservableProvider) mode).observable(scope, init);
    }

    /**
     * Follows the same patch, NONE and provider steps as the value factory, under patch id "2";
     * NONE wraps a new ObservableList in an ObservableCollectionProperty, so each call gets its
     * own list.
     */
    @NotNull
    public static final <T> PropertyDelegate<Object, ObservableList<T>> observableList(@NotNull PagerScope scope, @NotNull ObservableThreadSafetyMode mode) {
        Object patched = PatchProxy.applyTwoRefs(scope, mode, null, ReactivePropertyHandlerKt.class, "2");
        if (patched != PatchProxyResult.class) {
            return (PropertyDelegate) patched;
        }
        if (Intrinsics.areEqual(mode, ObservableThreadSafetyMode.Companion.getNONE())) return new ObservableCollectionProperty<>(new ObservableList<>(null, null, null, 7, null), new UnsafePropertyAccessHandlerImpl(scope));

        if (!(mode instanceof ObservableProvider)) PagerNotFoundExceptionKt.throwRuntimeError("observableList " + mode + " is not implemented");

        return ((ObservableProvider) mode).observableList(scope);
    }

    /**
     * Set counterpart under patch id "3": NONE wraps a new ObservableSet, and other modes call the
     * provider's observableSet.
     */
    @NotNull
    public static final <T> PropertyDelegate<Object, ObservableSet<T>> observableSet(@NotNull PagerScope scope, @NotNull ObservableThreadSafetyMode mode) {
        Object patched = PatchProxy.applyTwoRefs(scope, mode, null, ReactivePropertyHandlerKt.class, "3");
        if (patched != PatchProxyResult.class) {
            return (PropertyDelegate) patched;
        }
        if (Intrinsics.areEqual(mode, ObservableThreadSafetyMode.Companion.getNONE())) return new ObservableCollectionProperty<>(new ObservableSet<>(null, null, null, 7, null), new UnsafePropertyAccessHandlerImpl(scope));

        if (!(mode instanceof ObservableProvider)) PagerNotFoundExceptionKt.throwRuntimeError("observableSet " + mode + " is not implemented");

        return ((ObservableProvider) mode).observableSet(scope);
    }

    /**
     * Shorthand for mode NONE with its own patch id "4", so a patch here intercepts before the
     * three-argument factory runs its id "1" check; with no patch, both checks happen in turn.
     */
    @NotNull
    public static final <T> PropertyDelegate<Object, T> observable(@NotNull PagerScope scope, final T init) {
        Object patched = PatchProxy.applyTwoRefs(scope, init, null, ReactivePropertyHandlerKt.class, "4");
        if (patched != PatchProxyResult.class) {
            return (PropertyDelegate) patched;
        }
        return observable(scope, ObservableThreadSafetyMode.Companion.getNONE(), init);
    }

    /**
     * List shorthand for NONE under patch id "5", then the two-argument list factory with its own
     * id "2" check.
     */
    @NotNull
    public static final <T> PropertyDelegate<Object, ObservableList<T>> observableList(@NotNull PagerScope scope) {
        Object patched = PatchProxy.applyOneRefs(scope, null, ReactivePropertyHandlerKt.class, "5");
        if (patched != PatchProxyResult.class) {
            return (PropertyDelegate) patched;
        }
        return observableList(scope, ObservableThreadSafetyMode.Companion.getNONE());
    }

    /**
     * Set shorthand for NONE under patch id "6", falling through to the set factory and its id "3"
     * check.
     */
    @NotNull
    public static final <T> PropertyDelegate<Object, ObservableSet<T>> observableSet(@NotNull PagerScope scope) {
        Object patched = PatchProxy.applyOneRefs(scope, null, ReactivePropertyHandlerKt.class, "6");
        if (patched != PatchProxyResult.class) {
            return (PropertyDelegate) patched;
        }
        return observableSet(scope, ObservableThreadSafetyMode.Companion.getNONE());
    }
}
