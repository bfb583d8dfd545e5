/*
 * Receives the outcome of a voice book detail request, either a non-null error or a non-null
 * detail response.
 */
package com.kuaishou.athena.reader_core.voice.launch;

import com.kuaishou.athena.reader_core.model.VoiceBookDetailResponse;

import org.jetbrains.annotations.NotNull;

public interface VoiceBookDetailListener {
    void onError(@NotNull Throwable throwable);

    void onResult(@NotNull VoiceBookDetailResponse voiceBookDetailResponse);
}
