/*
 * Immutable launch parameters for the player page, built through the nested Builder. Only the book
 * id is required. Chapter id, paragraph index and percent stay null unless set, force-sync
 * defaults to false, and resume-play defaults to true. build() copies the builder's current values
 * into a new instance through the private constructors. Both the constructor and build() first
 * give the Robust PatchProxy a chance to handle the call.
 */
package com.kuaishou.athena.reader_core.voice.launch;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlayerPageLaunchData {

    private long bookId;
    @Nullable
    private Long chapterId;
    @Nullable
    private Integer paragraphIndex;
    private boolean forceSync;
    @Nullable
    private Float percent;
    // try to resume play
    private boolean tryResumePlay;


    /**
     * When PatchProxy reports that it handled the call, this returns before any assignment, so
     * every field keeps its Java default (0, null, false). In that case tryResumePlay is false
     * even though the builder default is true.
     */
    private PlayerPageLaunchData(long bookId, Long chapterId, Integer paragraphIndex, boolean sync, Float percent, boolean tryResumePlay) {
        if (PatchProxy.isSupport(PlayerPageLaunchData.class) && PatchProxy.applyVoid(new Object[]{Long.valueOf(bookId),
                chapterId, paragraphIndex, Boolean.valueOf(sync), percent, Boolean.valueOf(tryResumePlay)}, this,
                PlayerPageLaunchData.class, "1")) {
            return;
        }
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.paragraphIndex = paragraphIndex;
        this.forceSync = sync;
        this.percent = percent;
        this.tryResumePlay = tryResumePlay;
    }


    public final long getBookId() {
        return this.bookId;
    }

    @Nullable
    public final Long getChapterId() {
        return this.chapterId;
    }

    @Nullable
    public final Integer getParagraphIndex() {
        return this.paragraphIndex;
    }

    public final boolean getForceSync() {
        return this.forceSync;
    }

    @Nullable
    public final Float getPercent() {
        return this.percent;
    }

    public final boolean getTryResumePlay() {
        return this.tryResumePlay;
    }

    /**
     * Reads all six values from the builder at this moment. Because the boxed types are immutable,
     * later builder changes do not reach the built object.
     */
    private PlayerPageLaunchData(Builder builder) {
        this(builder.getBookId(), builder.getChapterId(), builder.getParagraphIndex(), builder.getForceSync(), builder.getPercent(), builder.getTryResumePlay());
    }

    /**
     * The marker argument is ignored. build() passes null for it.
     */
    public PlayerPageLaunchData(Builder builder, DefaultConstructorMarker marker) {
        this(builder);
    }

    public static final class Builder {

        private long bookId;
        @Nullable
        private Long chapterId;
        @Nullable
        private Integer paragraphIndex;
        private boolean forceSync;
        @Nullable
        private Float percent;
        // try to resume play
        private boolean tryResumePlay;


        /**
         * Sets tryResumePlay to true, so a plain new Builder(id).build() asks to resume. If
         * PatchProxy handles this constructor, the early return leaves bookId at 0 and
         * tryResumePlay at false.
         */
        public Builder(long bookId) {
            if (PatchProxy.applyVoidLong(Builder.class, "1", this, bookId)) {
                return;
            }
            this.bookId = bookId;
            this.tryResumePlay = true;
        }

        public final long getBookId() {
            return this.bookId;
        }

        @Nullable
        public final Long getChapterId() {
            return this.chapterId;
        }

        @Nullable
        public final Integer getParagraphIndex() {
            return this.paragraphIndex;
        }

        public final boolean getForceSync() {
            return this.forceSync;
        }

        @Nullable
        public final Float getPercent() {
            return this.percent;
        }

        public final void setChapterId(@Nullable Long chapterId) {
            this.chapterId = chapterId;
        }

        public final void setParagraphIndex(@Nullable Integer paragraphIndex) {
            this.paragraphIndex = paragraphIndex;
        }

        public final void setForceSync(boolean forceSync) {
            this.forceSync = forceSync;
        }

        public final void setPercent(@Nullable Float percent) {
            this.percent = percent;
        }

        public final boolean getTryResumePlay() {
            return this.tryResumePlay;
        }

        public final void setTryResumePlay(boolean tryResumePlay) {
            this.tryResumePlay = tryResumePlay;
        }

        /**
         * The with* methods return this so calls can be chained. The plain set* methods return
         * nothing.
         */
        @NotNull
        public final Builder withChapterId(@Nullable Long chapterId) {
            this.chapterId = chapterId;
            return this;
        }

        @NotNull
        public final Builder withParagraphIndex(@Nullable Integer paragraphIndex) {
            this.paragraphIndex = paragraphIndex;
            return this;
        }

        /**
         * Writes the same forceSync field as setForceSync, but returns the builder for chaining.
         */
        @NotNull
        public final Builder setForceSyncEvenHasPlay(boolean force) {
            this.forceSync = force;
            return this;
        }

        @NotNull
        public final Builder withPercent(@Nullable Float percent) {
            this.percent = percent;
            return this;
        }

        /**
         * Of the chainable methods, only this one changes tryResumePlay, and it can only turn it
         * off. setTryResumePlay can set it either way.
         */
        @NotNull
        public final Builder disableResumePlay() {
            this.tryResumePlay = false;
            return this;
        }

        @NotNull
        public final PlayerPageLaunchData build() {
            // PatchProxy.apply returns the PatchProxyResult class itself when no patch handled the
            // call. Any other value is taken as the finished object.
            Object result = PatchProxy.apply(this, Builder.class, "2");
            if (result != PatchProxyResult.class) {
                return (PlayerPageLaunchData) result;
            }
            // Example: new Builder(42).withChapterId(7L).disableResumePlay().build() gives bookId
            // 42, chapterId 7, paragraphIndex null, forceSync false, percent null, tryResumePlay
            // false.
            return new PlayerPageLaunchData(this, (DefaultConstructorMarker) null);
        }
    }
}
