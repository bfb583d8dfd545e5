/*
 * Bundles the five values a danmaku engine is bound to into an object whose final fields are
 * handed out unchanged by its getters: the host fragment, the IDetailPlayModule player, a player
 * session id, the container ViewGroup and the DetailInfo. Builder gathers them through chained
 * setters, and build passes the builder to the DanmakuContext(Builder) constructor, which reads
 * each value through the builder's getters. The fragment, player, container and detail info must
 * be set before build, or the matching getter throws; the session id defaults to an empty string.
 * Most builder methods first consult PatchProxy and return its result when it supplies one.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine;

import android.view.ViewGroup;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.video.IDetailPlayModule;
import com.kwai.theater.framework.base.compact.BaseKSFragment;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DanmakuContext {

    @NotNull
    private final BaseKSFragment fragment;

    @NotNull
    private final IDetailPlayModule danmakuPlayer;

    @NotNull
    private final String playerSessionId;

    @NotNull
    private final ViewGroup container;

    @NotNull
    private final DetailInfo detailInfo;

    /**
     * Each argument goes through Kotlin's Intrinsics.checkNotNullParameter, which throws
     * NullPointerException naming the parameter, so a constructed DanmakuContext never holds a
     * null field.
     */
    public DanmakuContext(@NotNull BaseKSFragment fragment, @NotNull IDetailPlayModule danmakuPlayer, @NotNull String playerSessionId, @NotNull ViewGroup container, @NotNull DetailInfo detailInfo) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(danmakuPlayer, "danmakuPlayer");
        Intrinsics.checkNotNullParameter(playerSessionId, "playerSessionId");
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(detailInfo, "detailInfo");
        this.fragment = fragment;
        this.danmakuPlayer = danmakuPlayer;
        this.playerSessionId = playerSessionId;
        this.container = container;
        this.detailInfo = detailInfo;
    }

    @NotNull
    public final ViewGroup getContainer() {
        return this.container;
    }

    @NotNull
    public final IDetailPlayModule getDanmakuPlayer() {
        return this.danmakuPlayer;
    }

    @NotNull
    public final DetailInfo getDetailInfo() {
        return this.detailInfo;
    }

    @NotNull
    public final BaseKSFragment getFragment() {
        return this.fragment;
    }

    @NotNull
    public final String getPlayerSessionId() {
        return this.playerSessionId;
    }

    /**
     * The getters run in argument order: fragment, player, session id, container, then detail
     * info. The first unset value throws and names itself. For example, with only the container
     * missing, getMFragment and getMDanmakuPlayer succeed and getMContainerView throws for
     * mContainerView.
     */
    public DanmakuContext(@NotNull Builder builder) {
        this(builder.getMFragment(), builder.getMDanmakuPlayer(), builder.getMPlayerSessionId(), builder.getMContainerView(), builder.getMAdTemplate());
        Intrinsics.checkNotNullParameter(builder, "builder");
    }

    /**
     * mFragment, mDanmakuPlayer, mContainerView and mAdTemplate start null and are public, so they
     * can also be assigned directly. The getters are what reject a missing value at build time.
     */
    public static final class Builder {

        public BaseKSFragment mFragment;

        public IDetailPlayModule mDanmakuPlayer;

        @NotNull
        private String mPlayerSessionId;

        public ViewGroup mContainerView;

        public DetailInfo mAdTemplate;

        public Builder() {
            if (PatchProxy.applyVoid(this, Builder.class, "1")) {
                return;
            }
            // The session id is the only value with a default, so it never blocks build.
            this.mPlayerSessionId = "";
        }

        @NotNull
        public final DanmakuContext build() {
            // PatchProxy returns PatchProxyResult.class as its "not handled" sentinel. Any other
            // value is a patched result that replaces the method's own, and the same pattern
            // repeats in the getters and setters below.
            Object result = PatchProxy.apply(this, Builder.class, "15");
            if (result != PatchProxyResult.class) {
                return (DanmakuContext) result;
            }
            return new DanmakuContext(this);
        }

        @NotNull
        public final DetailInfo getMAdTemplate() {
            Object result = PatchProxy.apply(this, Builder.class, "8");
            if (result != PatchProxyResult.class) {
                return (DetailInfo) result;
            }
            DetailInfo detailInfo = this.mAdTemplate;
            if (detailInfo != null) {
                return detailInfo;
            }
            // throwUninitializedPropertyAccessException always throws, so the return null below is
            // never reached. Calling this before setCtTemplate or setMAdTemplate fails with the
            // property name mAdTemplate.
            Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
            return null;
        }

        @NotNull
        public final ViewGroup getMContainerView() {
            Object result = PatchProxy.apply(this, Builder.class, "6");
            if (result != PatchProxyResult.class) {
                return (ViewGroup) result;
            }
            ViewGroup viewGroup = this.mContainerView;
            if (viewGroup != null) {
                return viewGroup;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mContainerView");
            return null;
        }

        @NotNull
        public final IDetailPlayModule getMDanmakuPlayer() {
            Object result = PatchProxy.apply(this, Builder.class, "4");
            if (result != PatchProxyResult.class) {
                return (IDetailPlayModule) result;
            }
            IDetailPlayModule danmakuPlayer = this.mDanmakuPlayer;
            if (danmakuPlayer != null) {
                return danmakuPlayer;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mDanmakuPlayer");
            return null;
        }

        @NotNull
        public final BaseKSFragment getMFragment() {
            Object result = PatchProxy.apply(this, Builder.class, "2");
            if (result != PatchProxyResult.class) {
                return (BaseKSFragment) result;
            }
            BaseKSFragment fragment = this.mFragment;
            if (fragment != null) {
                return fragment;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mFragment");
            return null;
        }

        @NotNull
        public final String getMPlayerSessionId() {
            // Unlike the other getters, this one has no PatchProxy hook and no unset check; it
            // relies on the empty-string default from the constructor.
            return this.mPlayerSessionId;
        }

        @NotNull
        public final Builder setContainerView(@NotNull ViewGroup container) {
            Object result = PatchProxy.applyOneRefs(container, this, Builder.class, "14");
            if (result != PatchProxyResult.class) {
                return (Builder) result;
            }
            Intrinsics.checkNotNullParameter(container, "container");
            // Returning this lets calls chain, as in new
            // Builder().setFragment(f).setDanmakuPlayer(p,
            // id).setContainerView(c).setCtTemplate(d).build().
            setMContainerView(container);
            return this;
        }

        @NotNull
        public final Builder setCtTemplate(@NotNull DetailInfo detailInfo) {
            Object result = PatchProxy.applyOneRefs(detailInfo, this, Builder.class, "13");
            if (result != PatchProxyResult.class) {
                return (Builder) result;
            }
            Intrinsics.checkNotNullParameter(detailInfo, "detailInfo");
            setMAdTemplate(detailInfo);
            return this;
        }

        @NotNull
        public final Builder setDanmakuPlayer(@NotNull IDetailPlayModule danmakuPlayer, @NotNull String playerSessionId) {
            Object result = PatchProxy.applyTwoRefs(danmakuPlayer, playerSessionId, this, Builder.class, "12");
            if (result != PatchProxyResult.class) {
                return (Builder) result;
            }
            Intrinsics.checkNotNullParameter(danmakuPlayer, "danmakuPlayer");
            Intrinsics.checkNotNullParameter(playerSessionId, "playerSessionId");
            setMDanmakuPlayer(danmakuPlayer);
            this.mPlayerSessionId = playerSessionId;
            return this;
        }

        @NotNull
        public final Builder setFragment(@NotNull BaseKSFragment fragment) {
            Object result = PatchProxy.applyOneRefs(fragment, this, Builder.class, "11");
            if (result != PatchProxyResult.class) {
                return (Builder) result;
            }
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            setMFragment(fragment);
            return this;
        }

        /**
         * These plain setters check their argument under the name <set-?>, while the chained
         * setters above check it under their own parameter name before delegating here.
         */
        public final void setMAdTemplate(@NotNull DetailInfo detailInfo) {
            if (PatchProxy.applyVoidOneRefs(detailInfo, this, Builder.class, "9")) {
                return;
            }
            Intrinsics.checkNotNullParameter(detailInfo, "<set-?>");
            this.mAdTemplate = detailInfo;
        }

        public final void setMContainerView(@NotNull ViewGroup containerView) {
            if (PatchProxy.applyVoidOneRefs(containerView, this, Builder.class, "7")) {
                return;
            }
            Intrinsics.checkNotNullParameter(containerView, "<set-?>");
            this.mContainerView = containerView;
        }

        public final void setMDanmakuPlayer(@NotNull IDetailPlayModule danmakuPlayer) {
            if (PatchProxy.applyVoidOneRefs(danmakuPlayer, this, Builder.class, "5")) {
                return;
            }
            Intrinsics.checkNotNullParameter(danmakuPlayer, "<set-?>");
            this.mDanmakuPlayer = danmakuPlayer;
        }

        public final void setMFragment(@NotNull BaseKSFragment fragment) {
            if (PatchProxy.applyVoidOneRefs(fragment, this, Builder.class, "3")) {
                return;
            }
            Intrinsics.checkNotNullParameter(fragment, "<set-?>");
            this.mFragment = fragment;
        }

        public final void setMPlayerSessionId(@NotNull String playerSessionId) {
            if (PatchProxy.applyVoidOneRefs(playerSessionId, this, Builder.class, "10")) {
                return;
            }
            Intrinsics.checkNotNullParameter(playerSessionId, "<set-?>");
            this.mPlayerSessionId = playerSessionId;
        }
    }
}
