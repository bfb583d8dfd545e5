/*
 * Holds one union entry, which Gson reads from the unionList arrays of the feed, reward and splash
 * configs. The no-arg constructor sets the defaults, and any key absent from the JSON keeps its
 * default. The two @NotNull fields are guarded by Kotlin null checks in their setters.
 */
package com.kwai.theater.framework.config.config.item.model;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public final class UnionModelConfig {
    @SerializedName("ecpmDiscountMultiply")
    private double ecpmDiscountMultiply;
    @SerializedName("expirationTime")
    private long expirationTime;
    @SerializedName("name")
    @NotNull
    private String name;
    @SerializedName("renderStyle")
    @NotNull
    private RenderStyle renderStyle;

    public UnionModelConfig() {
        // When PatchProxy handles construction, none of the defaults below are assigned.
        if (PatchProxy.applyVoid(this, UnionModelConfig.class, "1")) {
            return;
        }
        this.name = "";
        // Six hours in milliseconds: 6 × 3,600,000 = 21,600,000.
        this.expirationTime = TimeUnit.HOURS.toMillis(6L);
        this.renderStyle = new RenderStyle(0, 0, 0, 7, null);
        this.ecpmDiscountMultiply = 1.0d;
    }

    public final double getEcpmDiscountMultiply() {
        return this.ecpmDiscountMultiply;
    }

    public final long getExpirationTime() {
        return this.expirationTime;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    @NotNull
    public final RenderStyle getRenderStyle() {
        return this.renderStyle;
    }

    public final void setEcpmDiscountMultiply(double ecpmDiscountMultiply) {
        this.ecpmDiscountMultiply = ecpmDiscountMultiply;
    }

    public final void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public final void setName(@NotNull String name) {
        if (PatchProxy.applyVoidOneRefs(name, this, UnionModelConfig.class, "2")) {
            return;
        }
        // Throws on null, so name keeps its non-null contract.
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setRenderStyle(@NotNull RenderStyle renderStyle) {
        if (PatchProxy.applyVoidOneRefs(renderStyle, this, UnionModelConfig.class, "3")) {
            return;
        }
        // Same null check as setName, so getRenderStyle never returns a null that was passed in
        // here.
        Intrinsics.checkNotNullParameter(renderStyle, "<set-?>");
        this.renderStyle = renderStyle;
    }

    @Override
    @NotNull
    public String toString() {
        Object apply = PatchProxy.apply(this, UnionModelConfig.class, "4");
        if (apply != PatchProxyResult.class) {
            return (String) apply;
        }
        // Prints only name and expirationTime and leaves out ecpmDiscountMultiply and renderStyle.
        // For example, a default instance prints UnionModelConfig(name='',
        // expirationTime=21600000).
        return "UnionModelConfig(name='" + this.name + "', expirationTime=" + this.expirationTime + ")";
    }
}
