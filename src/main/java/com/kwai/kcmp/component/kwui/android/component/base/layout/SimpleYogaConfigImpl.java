/*
 * Implements the style configuration with a fixed table that maps ten style names (width, height,
 * four paddings and four margins) to the indices 1 through 10. getStyleValue looks keys up in that
 * table. applyLayoutParams does nothing after its PatchProxy check, so no index reaches a node
 * through this class.
 */
package com.kwai.kcmp.component.kwui.android.component.base.layout;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SimpleYogaConfigImpl implements ISimpleYogaConfig {
    /**
     * Assigned only in the constructor body and never changed afterward.
     */
    @NotNull
    private Map<String, Integer> styleMap;


    public SimpleYogaConfigImpl() {
        if (PatchProxy.applyVoid(this, SimpleYogaConfigImpl.class, "1")) {
            return;
        }
        // Indices start at 1, so an unknown key is signalled by null rather than 0. For example,
        // "marginTop" gives 8.
        styleMap = MapsKt.mapOf(
                TuplesKt.to("width", 1),
                TuplesKt.to("height", 2),
                TuplesKt.to("paddingLeft", 3),
                TuplesKt.to("paddingTop", 4),
                TuplesKt.to("paddingRight", 5),
                TuplesKt.to("paddingBottom", 6),
                TuplesKt.to("marginLeft", 7),
                TuplesKt.to("marginTop", 8),
                TuplesKt.to("marginRight", 9),
                TuplesKt.to("marginBottom", 10)
        );
    }


    @Override
    public void applyLayoutParams(@NotNull ISimpleYogaNode node, int styleIndex, @NotNull Object value) {
        // Whether or not PatchProxy handles the call, the node and value are left untouched.
        if (PatchProxy.applyVoidObjectIntObject(SimpleYogaConfigImpl.class, "3", this, node, styleIndex, value)) {
            return;
        }
    }


    @Override
    @Nullable
    public Integer getStyleValue(@NotNull String key) {
        Object result = PatchProxy.applyOneRefs(key, this, SimpleYogaConfigImpl.class, "2");
        if (result != PatchProxyResult.class) {
            return (Integer) result;
        }
        // Keys must match exactly and case-sensitively, so "Width" or "margin" return null.
        return styleMap.get(key);
    }
}
