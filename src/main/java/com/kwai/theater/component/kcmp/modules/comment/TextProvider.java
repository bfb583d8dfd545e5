/*
 * Looks up integer values by string key in one shared, read-only map. That map is empty, so a
 * lookup yields null unless the patch proxy answers first.
 */
package com.kwai.theater.component.kcmp.modules.comment;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextProvider {

    @NotNull
    public static final TextProvider INSTANCE = new TextProvider();

    @NotNull
    private static final Map<String, Integer> texts = MapsKt.emptyMap();

    private TextProvider() {
    }

    @Nullable
    public final Integer getContentByKey(@NotNull String key) {
        // A non-sentinel result from the patch proxy is cast to Integer and returned in place of
        // the map lookup.
        Object result = PatchProxy.applyOneRefs(key, this, TextProvider.class, "1");
        if (result != PatchProxyResult.class) {
            return (Integer) result;
        }
        Intrinsics.checkNotNullParameter(key, "key");
        return texts.get(key);
    }
}
