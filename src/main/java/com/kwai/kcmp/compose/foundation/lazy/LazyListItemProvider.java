/*
 * Extends the generic lazy-layout item provider with list-specific data: header indexes, the
 * shared item scope and a key-to-index map. DefaultImpls supplies default bodies for contentType,
 * index and key. Each one first asks PatchProxy for a replacement result. When PatchProxy returns
 * PatchProxyResult.class, the method forwards to LazyLayoutItemProvider.DefaultImpls with the same
 * arguments.
 */
package com.kwai.kcmp.compose.foundation.lazy;

import androidx.collection.IntList;

import com.kwai.kcmp.compose.foundation.ExperimentalFoundationApi;
import com.kwai.kcmp.compose.foundation.lazy.layout.LazyLayoutItemProvider;
import com.kwai.kcmp.compose.foundation.lazy.layout.LazyLayoutKeyIndexMap;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ExperimentalFoundationApi
public interface LazyListItemProvider extends LazyLayoutItemProvider {

    public static final class DefaultImpls {
        @Nullable
        public static Object getContentType(@NotNull LazyListItemProvider lazyListItemProvider, int i) {
            Object patchResult = PatchProxy.applyObjectInt(LazyListItemProvider.DefaultImpls.class, "1", null, lazyListItemProvider, i);
            if (patchResult != PatchProxyResult.class) {
                return patchResult;
            }
            return LazyLayoutItemProvider.DefaultImpls.getContentType(lazyListItemProvider, i);
        }

        public static int getIndex(@NotNull LazyListItemProvider lazyListItemProvider, @NotNull Object key) {
            Object applyTwoRefs = PatchProxy.applyTwoRefs(lazyListItemProvider, key, null, LazyListItemProvider.DefaultImpls.class, "3");
            if (applyTwoRefs != PatchProxyResult.class) {
                return ((Number) applyTwoRefs).intValue();
            }
            // The null check on key runs only after the patch check, so a patched result is
            // returned even for a null key. Otherwise a null key throws before delegation.
            Intrinsics.checkNotNullParameter(key, "key");
            return LazyLayoutItemProvider.DefaultImpls.getIndex(lazyListItemProvider, key);
        }

        @NotNull
        public static Object getKey(@NotNull LazyListItemProvider lazyListItemProvider, int index) {
            Object applyObjectInt = PatchProxy.applyObjectInt(LazyListItemProvider.DefaultImpls.class, "2", null, lazyListItemProvider, index);
            if (applyObjectInt != PatchProxyResult.class) {
                return applyObjectInt;
            }
            return LazyLayoutItemProvider.DefaultImpls.getKey(lazyListItemProvider, index);
        }
    }

    /**
     * These are the positions of header items, held as a primitive IntList rather than boxed
     * integers.
     */
    @NotNull
    IntList getHeaderIndexes();

    /**
     * A single scope object is returned, shared by the items this provider builds.
     */
    @NotNull
    LazyItemScopeImpl getItemScope();

    @NotNull
    LazyLayoutKeyIndexMap getKeyIndexMap();
}
