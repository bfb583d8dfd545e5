/*
 * Declares the banner ad hooks of a reader page, and DefaultImpls supplies the fallback bodies:
 * nothing happens on novel load or skin change, no banner is reported as shown, and the height
 * defaults to 72 dp converted to pixels.
 */
package com.kuaishou.novel.read.ad.delegate;

import com.kuaishou.athena.reader_core.utils.DensityUtilKt;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;

public interface KnBannerAdDelegate {
    int getBannerAdHeight();

    boolean hasShowBannerAdView();

    void onNovelLoaded();

    void onSkinChanged();

    public final class DefaultImpls {
        public static void onNovelLoaded(@NotNull KnBannerAdDelegate $this) {
        }

        public static void onSkinChanged(@NotNull KnBannerAdDelegate $this) {
        }

        public static boolean hasShowBannerAdView(@NotNull KnBannerAdDelegate $this) {
            return false;
        }

        public static int getBannerAdHeight(@NotNull KnBannerAdDelegate $this) {
            // A patch handler's result, meaning anything other than the PatchProxyResult.class
            // sentinel, replaces the default height.
            Object applyOneRefs = PatchProxy.applyOneRefs($this, (Object) null, DefaultImpls.class, "1");
            if (applyOneRefs != PatchProxyResult.class) {
                return ((Number) applyOneRefs).intValue();
            }
            return DensityUtilKt.dpToPx(72);
        }
    }
}
