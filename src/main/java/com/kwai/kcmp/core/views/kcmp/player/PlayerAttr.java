/*
 * Builds player settings by storing each value under a fixed string key through the inherited with
 * method, and returns this so setters chain, as in attr.volume(50).mute(false). Every setter first
 * offers the call to PatchProxy under its own index string. When a result other than the
 * PatchProxyResult.class sentinel comes back, the setter returns that result instead of storing
 * anything. Apart from scaleType, which stores the enum ordinal, values are stored as given, with
 * no range checks.
 */
package com.kwai.kcmp.core.views.kcmp.player;

import com.kwai.kcmp.core.base.Attr;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PlayerAttr extends Attr {
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    private static final String SOURCE_LIST = "sourceList";
    @NotNull
    private static final String PLAY_POSITION = "playPosition";
    @NotNull
    private static final String LOG_PARAMS = "logParams";
    @NotNull
    private static final String ENABLE_COVER = "enableCover";
    @NotNull
    private static final String REPEAT = "repeat";
    @NotNull
    private static final String VOLUME = "volume";
    @NotNull
    private static final String MUTE = "mute";
    @NotNull
    private static final String SCALE_TYPE = "scaleType";
    @NotNull
    private static final String SPEED = "speed";

    @NotNull
    public final PlayerAttr sourceList(@NotNull String param) {
        // PatchProxyResult.class is the sentinel for an unhandled call; any other object is cast
        // to PlayerAttr and returned, which skips the null check and the store.
        Object applyOneRefs = PatchProxy.applyOneRefs(param, this, PlayerAttr.class, "2");
        if (applyOneRefs != PatchProxyResult.class) {
            return (PlayerAttr) applyOneRefs;
        }
        // A null sourceList throws here, naming the parameter sourceList, before anything is
        // stored.
        Intrinsics.checkNotNullParameter(param, "sourceList");
        with(SOURCE_LIST, param);
        return this;
    }

    @NotNull
    public final PlayerAttr playPosition(long playPosition) {
        // This setter uses index "1" while sourceList, declared above it, uses "2", so the indexes
        // do not follow declaration order.
        Object applyLong = PatchProxy.applyLong(PlayerAttr.class, "1", this, playPosition);
        if (applyLong != PatchProxyResult.class) {
            return (PlayerAttr) applyLong;
        }
        // Negative positions are not rejected here.
        with(PLAY_POSITION, playPosition);
        return this;
    }

    @NotNull
    public final PlayerAttr logParams(@NotNull String param) {
        Object applyOneRefs = PatchProxy.applyOneRefs(param, this, PlayerAttr.class, "3");
        if (applyOneRefs != PatchProxyResult.class) {
            return (PlayerAttr) applyOneRefs;
        }
        Intrinsics.checkNotNullParameter(param, "logParams");
        with(LOG_PARAMS, param);
        return this;
    }

    @NotNull
    public final PlayerAttr enableCover(boolean param) {
        Object applyBoolean = PatchProxy.applyBoolean(PlayerAttr.class, "4", this, param);
        if (applyBoolean != PatchProxyResult.class) {
            return (PlayerAttr) applyBoolean;
        }
        with(ENABLE_COVER, param);
        return this;
    }

    @NotNull
    public final PlayerAttr repeat(boolean param) {
        Object applyBoolean = PatchProxy.applyBoolean(PlayerAttr.class, "5", this, param);
        if (applyBoolean != PatchProxyResult.class) {
            return (PlayerAttr) applyBoolean;
        }
        with(REPEAT, param);
        return this;
    }

    @NotNull
    public final PlayerAttr volume(int param) {
        Object applyInt = PatchProxy.applyInt(PlayerAttr.class, "6", this, param);
        if (applyInt != PatchProxyResult.class) {
            return (PlayerAttr) applyInt;
        }
        // Any int, negative included, is stored as is; mute uses a separate key, so calling mute
        // leaves the stored volume untouched.
        with(VOLUME, param);
        return this;
    }

    @NotNull
    public final PlayerAttr mute(boolean param) {
        Object applyBoolean = PatchProxy.applyBoolean(PlayerAttr.class, "7", this, param);
        if (applyBoolean != PatchProxyResult.class) {
            return (PlayerAttr) applyBoolean;
        }
        with(MUTE, param);
        return this;
    }

    /**
     * 缩放类型以枚举序号传递。
     */
    @NotNull
    public final PlayerAttr scaleType(@NotNull KCMPPlayerScaleType param) {
        Object applyOneRefs = PatchProxy.applyOneRefs(param, this, PlayerAttr.class, "8");
        if (applyOneRefs != PatchProxyResult.class) {
            return (PlayerAttr) applyOneRefs;
        }
        Intrinsics.checkNotNullParameter(param, "scaleType");
        // Reordering or inserting KCMPPlayerScaleType constants changes the number sent for an
        // existing choice: the third constant is sent as 2, and if a constant is inserted before
        // it, the same choice is then sent as 3.
        with(SCALE_TYPE, param.ordinal());
        return this;
    }

    @NotNull
    public final PlayerAttr speed(float param) {
        Object applyFloat = PatchProxy.applyFloat(PlayerAttr.class, "9", this, param);
        if (applyFloat != PatchProxyResult.class) {
            return (PlayerAttr) applyFloat;
        }
        // Speed is stored unchecked, so 0 or a negative float is kept as is.
        with(SPEED, param);
        return this;
    }

    /**
     * Holds no members; the constructor taking a DefaultConstructorMarker only delegates to the
     * private one, so the static Companion field can be created with null.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
