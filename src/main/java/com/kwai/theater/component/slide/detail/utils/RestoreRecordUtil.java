/*
 * Keeps a process-wide record of tube ids in one static set: save adds an id and contains checks
 * for it.
 */
package com.kwai.theater.component.slide.detail.utils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class RestoreRecordUtil {
    @NotNull
    private static final Set<String> set = new LinkedHashSet<>();
    @NotNull
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final boolean contains(@NotNull String tubeId) {
            Object result = PatchProxy.applyOneRefs(tubeId, this, Companion.class, "2");
            // Any result other than PatchProxyResult.class comes from a patch and replaces the set
            // lookup.
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
            return RestoreRecordUtil.set.contains(tubeId);
        }

        public final void save(@NotNull String tubeId) {
            // True means a patch handled the call, so nothing is added.
            if (PatchProxy.applyVoidOneRefs(tubeId, this, Companion.class, "1")) {
                return;
            }
            RestoreRecordUtil.set.add(tubeId);
        }
    }
}
