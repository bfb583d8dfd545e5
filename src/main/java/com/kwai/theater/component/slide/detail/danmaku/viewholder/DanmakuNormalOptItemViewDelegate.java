/*
 * Supplies the item view for danmaku view type 10, the same value InfinityDanmakuItemAdapter
 * returns for every item. It inflates a fixed layout and tunes the like area from the item's like
 * count. Whether the like view and count are shown is left to DanmakuDataExtKt. Items with empty
 * content are never passed on to the base class for binding.
 */
package com.kwai.theater.component.slide.detail.danmaku.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.kwai.library.infinity.DanmakuConfig;
import com.kwai.library.infinity.DanmakuView;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuDataExtKt;
import com.kwai.theater.component.slide.detail.danmaku.viewholder.base.DanmakuBusinessItemViewDelegate;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DanmakuNormalOptItemViewDelegate extends DanmakuBusinessItemViewDelegate {
    public DanmakuNormalOptItemViewDelegate(@NotNull DanmakuView root, @NotNull LayoutInflater layoutInflater) {
        // The layout must be inflated before the super constructor runs, so a static helper builds
        // it. The 10 is the view type the adapter's getItemViewType returns for every item.
        super(inflateView(root, layoutInflater), 10);
    }

    // Checks the arguments and inflates the item view before it is handed to the super constructor.
    private static View inflateView(@NotNull DanmakuView root, @NotNull LayoutInflater layoutInflater) {
        Intrinsics.checkNotNullParameter(root, "root");
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        // With attachToRoot set to false, root only supplies layout parameters, and the view comes
        // back detached so the rendering library can place it itself.
        View view = layoutInflater.inflate(
                com.kwai.theater.component.slide.detail.R.layout.danmaku_holder_view_normal_opt, root, false);
        Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R…_normal_opt, root, false)");
        return view;
    }

    @Override
    public boolean canShowLikeViewAndCount(@NotNull DanmakuData data, @NotNull DanmakuConfig danmakuConfig) {
        // When the PatchProxy call returns anything other than the PatchProxyResult.class
        // sentinel, that value becomes the result and the body below is skipped. Each overridden
        // method here follows the same pattern with its own key string.
        Object applyTwoRefs = PatchProxy.applyTwoRefs(data, danmakuConfig, this, DanmakuNormalOptItemViewDelegate.class, "4");
        if (applyTwoRefs != PatchProxyResult.class) {
            return ((Boolean) applyTwoRefs).booleanValue();
        }
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(danmakuConfig, "danmakuConfig");
        // The answer comes from the shared extension function, which weighs the item against the
        // current config, so visibility rules stay in one place.
        return DanmakuDataExtKt.showPositionDanmakuLikeCount(data, danmakuConfig);
    }

    @Override
    public float getContentPaddingRight(@NotNull DanmakuData data, @NotNull DanmakuConfig danmakuConfig) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(data, danmakuConfig, this, DanmakuNormalOptItemViewDelegate.class, "2");
        if (applyTwoRefs != PatchProxyResult.class) {
            return ((Number) applyTwoRefs).floatValue();
        }
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(danmakuConfig, "danmakuConfig");
        // When there are likes, the content gets no right padding; zero or negative counts get
        // 6.0f. For example, likeNum 0 returns 6.0f and likeNum 3 returns 0.0f.
        if (data.likeNum > 0) {
            return 0.0f;
        }
        return 6.0f;
    }

    @Override
    @NotNull
    public Float getLikeViewMarginRight(@NotNull DanmakuData data, @NotNull DanmakuConfig danmakuConfig) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(data, danmakuConfig, this, DanmakuNormalOptItemViewDelegate.class, "3");
        if (applyTwoRefs != PatchProxyResult.class) {
            return (Float) applyTwoRefs;
        }
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(danmakuConfig, "danmakuConfig");
        // The threshold here is above 1, not above 0. So likeNum 1 returns 6.0f, while likeNum 2
        // returns -2.0f and pulls the like view leftward.
        if (data.likeNum > 1) {
            return -2.0f;
        }
        return 6.0f;
    }

    @Override
    public void onBindData(@NotNull DanmakuData data, @NotNull DanmakuConfig danmakuConfig) {
        if (PatchProxy.applyVoidTwoRefs(data, danmakuConfig, this, DanmakuNormalOptItemViewDelegate.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(danmakuConfig, "danmakuConfig");
        // TextUtils.isEmpty treats both null and "" as empty. In either case super.onBindData is
        // not called, so nothing from this item reaches the view.
        if (TextUtils.isEmpty(data.content)) {
            return;
        }
        super.onBindData(data, danmakuConfig);
    }
}
