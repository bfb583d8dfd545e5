package com.kwai.video.player.misc;

import java.io.IOException;

/**
 * Media bytes that the app hands to the player itself in place of a url (as
 * android.media.MediaDataSource does).
 */
public interface IMediaDataSource {
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    void close() throws IOException;
}
