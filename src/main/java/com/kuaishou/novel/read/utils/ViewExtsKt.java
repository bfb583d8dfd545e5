/*
 * Gives the height a view takes on screen: its height when it is visible, and zero when it is
 * null, invisible or gone.
 */
package com.kuaishou.novel.read.utils;

import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.jetbrains.annotations.Nullable;

public final class ViewExtsKt {
    public static final int visibleHeight(@Nullable View view) {
        // A PatchProxy result other than the PatchProxyResult class sentinel replaces the computed
        // height.
        Object result = PatchProxy.applyOneRefs(view, null, ViewExtsKt.class, "1");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return view != null && view.getVisibility() == View.VISIBLE ? view.getHeight() : 0;
    }
}
