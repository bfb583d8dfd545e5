/*
 * Interface that takes a non-null ChunkEventLogModel and exposes a request start time as a long.
 */
package com.velbeno.retrofit.chunk;

import androidx.annotation.NonNull;

import com.velbeno.retrofit.model.ChunkEventLogModel;

public interface IChunkEventLog {
    void setChunkEventToApiEvent(@NonNull ChunkEventLogModel chunkEventLogModel);
    long getRequestStartTime();
}
