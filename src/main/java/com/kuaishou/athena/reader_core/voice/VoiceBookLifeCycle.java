/*
 * Declares callbacks for the stages of a voice book: initialization, the steps before and after a
 * reset (each given a possibly null cached detail), binding a detail response, and the start and
 * end of a play session. The interface itself imposes no call order. DefaultImpls supplies static
 * no-op bodies that implementers may delegate to.
 */
package com.kuaishou.athena.reader_core.voice;

import com.kuaishou.athena.reader_core.model.VoiceBookDetailResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VoiceBookLifeCycle {

    void onInit();

    void beforeBookReset(@Nullable VoiceBookDetailResponse cacheDetail);

    void onBookReset(@Nullable VoiceBookDetailResponse cacheDetail);

    void onBookBind(@Nullable VoiceBookDetailResponse detailResponse);

    void onPlaySessionStart(@Nullable VoiceBookDetailResponse detailResponse);

    void onPlaySessionEnd();

    /**
     * Each static method takes the implementing instance as its first argument and does nothing,
     * so an implementer that delegates here gets an empty callback.
     */
    public static final class DefaultImpls {
        public static void onInit(@NotNull VoiceBookLifeCycle cycle) {
        }

        public static void beforeBookReset(
                @NotNull VoiceBookLifeCycle cycle, @Nullable VoiceBookDetailResponse cacheDetail) {
        }

        public static void onBookReset(
                @NotNull VoiceBookLifeCycle cycle, @Nullable VoiceBookDetailResponse cacheDetail) {
        }

        public static void onBookBind(
                @NotNull VoiceBookLifeCycle cycle, @Nullable VoiceBookDetailResponse detailResponse) {
        }

        public static void onPlaySessionStart(
                @NotNull VoiceBookLifeCycle cycle, @Nullable VoiceBookDetailResponse detailResponse) {
        }

        public static void onPlaySessionEnd(@NotNull VoiceBookLifeCycle cycle) {
        }
    }
}
