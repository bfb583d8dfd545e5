/*
 * Gives each thread one reusable StringBuilder, created with capacity 512 on first use. getBuilder
 * empties it before returning it, so a caller must finish with the text before the same thread
 * calls getBuilder again.
 */
package com.kwad.sdk.core.log.obiwan.io;

public class ThreadLocalStringBuilder {

    private static int BUFFER_SIZE = 512;
    private static ThreadLocal<StringBuilder> threadLocalBuilder = new ThreadLocal<StringBuilder>() {
        @Override
        public StringBuilder initialValue() {
            return new StringBuilder(ThreadLocalStringBuilder.getBufferSize());
        }
    };

    public static int getBufferSize() {
        return BUFFER_SIZE;
    }

    public static StringBuilder getBuilder() {
        StringBuilder builder = threadLocalBuilder.get();
        builder.setLength(0);
        return builder;
    }
}
