/*
 * Holds a fixed table of preset bundles and an initially empty map, both built once during static
 * initialization and handed out through the Companion getters. The table has 22 entries: 21
 * written out by name and one built from JsFramework.REACT's own bundle id, preset version code
 * and preset version. In each named entry the second argument equals the last dotted part of the
 * third, and the image name is the bundle name plus ".png". Both getters return the static objects
 * themselves, so a change made by any caller is seen by every caller.
 */
package com.kwai.theater.api.component.krn.preset;

import com.kuaishou.krn.instance.JsFramework;
import com.kwai.kop.model.KopPresetBundle;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.collections.CollectionsKt__CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class KopPresetConfig {
    /**
     * Built with null through the marker constructor, the only public way to create a Companion.
     */
    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * A mutable list shared by every caller of getPresetConfigs; adding or removing entries
     * changes what every later caller sees.
     */
    @NotNull
    private static final ArrayList<KopPresetBundle> presetConfigs;
    /**
     * Starts empty, and nothing in this class fills it; any entries come from callers writing to
     * the map that getMinBundleVersionConfigs returns.
     */
    @NotNull
    private static final HashMap<String, Integer> minBundleVersionConfigs;

    static {
        // Java runs this block once, during class initialization, so callers going through
        // Companion reach both fields only after they are filled.
        JsFramework framework = JsFramework.REACT;
        // The named entries pass null, false, 48 and null in their last four slots; the framework
        // entry differs there only in true and 16, and its image name is derived from its bundle
        // id.
        presetConfigs = CollectionsKt__CollectionsKt.r(new KopPresetBundle[]{
                new KopPresetBundle("CommercialXifanSettingPage", 13, "0.0.13", "CommercialXifanSettingPage.png",
                        null, false, 48, null),
                new KopPresetBundle("CommercialXifanRaffle", 104, "0.0.104", "CommercialXifanRaffle.png", null, false,
                        48, null),
                new KopPresetBundle("CommercialXifanInviteDetail", 21, "0.0.21", "CommercialXifanInviteDetail.png",
                        null, false, 48, null),
                new KopPresetBundle("CommercialXifanShareFission", 39, "0.0.39", "CommercialXifanShareFission.png",
                        null, false, 48, null),
                new KopPresetBundle("CommercialXifanMsgNotification", 13, "0.0.13",
                        "CommercialXifanMsgNotification.png", null, false, 48, null),
                new KopPresetBundle("CommercialXifanCollectionVideoList", 59, "0.0.59",
                        "CommercialXifanCollectionVideoList.png", null, false, 48, null),
                new KopPresetBundle("CommercialXifanCreatorUpload", 54, "0.0.54", "CommercialXifanCreatorUpload.png",
                        null, false, 48, null),
                new KopPresetBundle("CommercialXifanCreateCollection", 59, "0.0.59",
                        "CommercialXifanCreateCollection.png", null, false, 48, null),
                new KopPresetBundle("CommercialXifanShopNeo", 51, "0.0.51", "CommercialXifanShopNeo.png", null, false,
                        48, null),
                new KopPresetBundle("CommercialXifanShopNeoV2", 19, "0.0.19", "CommercialXifanShopNeoV2.png", null,
                        false, 48, null),
                new KopPresetBundle("CommercialXifanCreatorAuthenticationEntrance", 12, "0.0.12",
                        "CommercialXifanCreatorAuthenticationEntrance.png", null, false, 48, null),
                new KopPresetBundle("CommercialXifanEnterpriseCreatorAuthentication", 24, "0.0.24",
                        "CommercialXifanEnterpriseCreatorAuthentication.png", null, false, 48, null),
                new KopPresetBundle("CommercialXifanDramaCollection", 140, "0.0.140",
                        "CommercialXifanDramaCollection.png", null, false, 48, null),
                new KopPresetBundle("CommercialXifanDramaCollectionDetail", 57, "0.0.57",
                        "CommercialXifanDramaCollectionDetail.png", null, false, 48, null),
                new KopPresetBundle("CommercialXifanMealAllowance", 69, "0.0.69", "CommercialXifanMealAllowance.png",
                        null, false, 48, null),
                new KopPresetBundle("CommercialXifanHotRankDetail", 85, "0.0.85", "CommercialXifanHotRankDetail.png",
                        null, false, 48, null),
                new KopPresetBundle("CommercialXifanFindDrama", 64, "0.0.64", "CommercialXifanFindDrama.png", null,
                        false, 48, null),
                new KopPresetBundle("CommercialXifanIntroductionDesc", 46, "0.0.46",
                        "CommercialXifanIntroductionDesc.png", null, false, 48, null),
                new KopPresetBundle("CommercialXifanSearchHomePage", 14, "0.0.14", "CommercialXifanSearchHomePage.png",
                        null, false, 48, null),
                new KopPresetBundle("CommercialXifanTubeFilterSearchDetail", 10, "0.0.10",
                        "CommercialXifanTubeFilterSearchDetail.png", null, false, 48, null),
                new KopPresetBundle("CommercialXifanSearchPage", 26, "0.0.26", "CommercialXifanSearchPage.png", null,
                        false, 48, null),
                new KopPresetBundle(framework.getBundleId(), framework.getPresetVersionCode(),
                        framework.getPresetVersion(), framework.getBundleId() + ".png", null, true, 16, null)});
        minBundleVersionConfigs = new HashMap<>();
    }

    /**
     * Gives static-style access to the two tables and keeps no state of its own.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the shared list itself, not a copy, unless PatchProxy supplies a result first.
         */
        @NotNull
        public final ArrayList<KopPresetBundle> getPresetConfigs() {
            Object result = PatchProxy.apply(this, Companion.class, "1");
            if (result != PatchProxyResult.class) {
                return (ArrayList) result;
            }
            return KopPresetConfig.presetConfigs;
        }

        /**
         * Returns the shared map itself, so entries put in by one caller are visible to all.
         */
        @NotNull
        public final HashMap<String, Integer> getMinBundleVersionConfigs() {
            Object result = PatchProxy.apply(this, Companion.class, "2");
            if (result != PatchProxyResult.class) {
                return (HashMap) result;
            }
            return KopPresetConfig.minBundleVersionConfigs;
        }
    }
}
