/*
 * Holds the starting parameters for a voice book: a required page name and book id, an optional
 * chapter, paragraph and percent position, a force-sync flag, and an optional detail listener that
 * this class stores but never calls. Instances come from the nested Builder, whose build() copies
 * its values through the private constructors, or from the public constructor that takes a
 * defaults bit mask. Unlike PlayerPageLaunchData, it has no resume-play flag, and forceSync can
 * still be changed after construction.
 */
package com.kuaishou.athena.reader_core.voice.launch;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VoiceBookInitialData {
    /**
     * Marked non-null. The Builder checks it, but the patched early return in the constructor
     * leaves it unassigned.
     */
    @NotNull
    private String initialPageName;

    private long bookId;


    @Nullable
    private Long chapterId;
    @Nullable
    private Integer paragraphIndex;
    private boolean forceSync;
    @Nullable
    private Float percent;

    /**
     * Stored by reference and only returned by its getter. Nothing in this class calls it.
     */
    @Nullable
    private VoiceBookDetailListener bizDataListener;

    private VoiceBookInitialData(String initialPageName, long bookId,
                                 Long chapterId, Integer paragraphIndex,
                                 boolean sync, Float percent,
                                 VoiceBookDetailListener dataListener) {
        // If PatchProxy handles construction, the method returns at once and every field keeps its
        // default (null, 0, false).
        if (PatchProxy.isSupport(VoiceBookInitialData.class) && PatchProxy.applyVoid(new Object[]{initialPageName,
                Long.valueOf(bookId), chapterId, paragraphIndex, Boolean.valueOf(sync), percent, dataListener},
                this, VoiceBookInitialData.class, "1")) {
            return;
        }

        this.initialPageName = initialPageName;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.paragraphIndex = paragraphIndex;
        this.forceSync = sync;
        this.percent = percent;
        this.bizDataListener = dataListener;
    }

    @NotNull
    public final String getInitialPageName() {
        return this.initialPageName;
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

    @Nullable
    public final VoiceBookDetailListener getBizDataListener() {
        return this.bizDataListener;
    }

    /**
     * forceSync is the only field with a setter, so a built instance can still have its sync flag
     * changed.
     */
    public final void setForceSync(boolean forceSync) {
        this.forceSync = forceSync;
    }

    // bit 0x10 of defaultsMask means forceSync falls back to false
    public VoiceBookInitialData(String initialPageName, long bookId, Long chapterId, Integer paragraphIndex,
                                boolean sync, Float percent, VoiceBookDetailListener dataListener,
                                int defaultsMask, DefaultConstructorMarker marker) {
        // Only bit 0x10 is tested, so other mask bits have no effect. Example: a mask of 0x10 with
        // sync true stores false, and a mask of 0x01 with sync true stores true.
        this(initialPageName, bookId, chapterId, paragraphIndex, (defaultsMask & 0x10) != 0 ? false : sync, percent,
                dataListener);
    }

    /**
     * Copies the builder's current values, including the listener reference, at build time.
     */
    private VoiceBookInitialData(Builder builder) {
        this(builder.getInitialPageName(), builder.getBookId(),
                builder.getChapterId(), builder.getParagraphIndex(),
                builder.getForceSync(), builder.getPercent(), builder.getBizDataListener());
    }

    /**
     * The marker argument is ignored. build() passes null.
     */
    public VoiceBookInitialData(Builder builder, DefaultConstructorMarker marker) {
        this(builder);
    }

    /**
     * initialPageName and bookId are final and fixed at construction. The other fields start as
     * null or false and can be set in any order before build().
     */
    public static final class Builder {

        @NotNull
        private final String initialPageName;

        private final long bookId;

        @Nullable
        private Long chapterId;
        @Nullable
        private Integer paragraphIndex;
        private boolean forceSync;
        @Nullable
        private Float percent;
        @Nullable
        private VoiceBookDetailListener bizDataListener;

        /**
         * A null page name fails at once in the Kotlin intrinsic check, so a builder always holds
         * a non-null name. Unlike PlayerPageLaunchData.Builder, this constructor has no PatchProxy
         * guard.
         */
        public Builder(@NotNull String initialPageName, long bookId) {
            Intrinsics.checkNotNullParameter(initialPageName, "initialPageName");
            this.initialPageName = initialPageName;
            this.bookId = bookId;
        }

        @NotNull
        public final String getInitialPageName() {
            return this.initialPageName;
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

        @Nullable
        public final VoiceBookDetailListener getBizDataListener() {
            return this.bizDataListener;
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

        public final void setBizDataListener(@Nullable VoiceBookDetailListener bizDataListener) {
            this.bizDataListener = bizDataListener;
        }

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
         * The chainable form of setBizDataListener. Passing null clears any earlier listener.
         */
        @NotNull
        public final Builder setDataListener(@Nullable VoiceBookDetailListener bizDataListener) {
            this.bizDataListener = bizDataListener;
            return this;
        }

        @NotNull
        public final VoiceBookInitialData build() {
            // PatchProxy.apply returns the PatchProxyResult class when no patch handled the call.
            // Otherwise its result is cast and returned in place of a new instance.
            Object result = PatchProxy.apply(this, Builder.class, "1");
            if (result != PatchProxyResult.class) {
                return (VoiceBookInitialData) result;
            }
            return new VoiceBookInitialData(this, (DefaultConstructorMarker) null);
        }
    }

}
