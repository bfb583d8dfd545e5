/*
 * Describes one item a lazy list lays out: its index, key, main-axis offset and size, plus an
 * optional content type that the DefaultImpls fallback reports as null.
 */
package com.kwai.kcmp.compose.foundation.lazy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LazyListItemInfo {

    public static final class DefaultImpls {
        @Nullable
        public static Object getContentType(@NotNull LazyListItemInfo lazyListItemInfo) {
            return null;
        }
    }

    @Nullable
    Object getContentType();

    int getIndex();

    @NotNull
    Object getKey();

    int getOffset();

    int getSize();
}
