/*
 * Holds a flat set of int values and a name-to-int headers map, filled through the nested builder.
 * fromRaw copies each value from an AdViewHolder except size, and toAdapter wraps a finished
 * snapshot in a ResponseWrapper. Both static helpers pass null through as null instead of
 * throwing. The snapshot's fields are final, but its headers field refers to the same map the
 * builder held when build ran.
 */
package com.lorradex.callback;

import androidx.annotation.NonNull;

import com.lorradex.ad.AdViewHolder;
import com.lorradex.wrapper.ResponseWrapper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ResponseSnapshot {
    public final int code;
    public final int major;
    public final int minor;
    public final int flags;
    public final int extra;
    public final int mode;
    public final int level;
    public final int depth;
    /**
     * Not null as long as nobody assigns null straight to the builder's public headers field. The
     * constructor always creates a map, and setHeaders ignores null.
     */
    @NonNull
    public final Map<String, Integer> headers;
    public final int count;
    public final int limit;
    public final int offset;
    public final int window;
    public final int size;

    /**
     * Copies each value from the builder. The headers map is taken by reference, so changing
     * builder.headers in place afterwards also changes this snapshot. A later setHeaders swaps in
     * a new map and leaves this snapshot alone.
     */
    public ResponseSnapshot(@NonNull ResponseSnapshotBuilder builder) {
        this.code = builder.code;
        this.major = builder.major;
        this.minor = builder.minor;
        this.flags = builder.flags;
        this.extra = builder.extra;
        this.mode = builder.mode;
        this.level = builder.level;
        this.depth = builder.depth;
        this.headers = builder.headers;
        this.count = builder.count;
        this.limit = builder.limit;
        this.offset = builder.offset;
        this.window = builder.window;
        this.size = builder.size;
    }

    /**
     * Creates a ResponseSnapshot from the given AdViewHolder.
     * Returns null if the input holder is null.
     */
    public static ResponseSnapshot fromRaw(AdViewHolder holder) {
        if(holder == null) return null;
        // The code is the only value the builder's constructor takes. Every other value starts at
        // 0 until a setter runs.
        ResponseSnapshotBuilder builder = new ResponseSnapshotBuilder(holder.getCode());

        // The setters write separate fields, so their order does not matter. size has no setter
        // and is not copied here, so a snapshot from fromRaw always has size 0.
        builder.setMajor(holder.getMajor());
        builder.setFlags(holder.getFlags());
        builder.setMinor(holder.getMinor());
        builder.setCount(holder.getCount());
        builder.setLimit(holder.getLimit());
        builder.setOffset(holder.getOffset());
        builder.setMode(holder.getMode());
        builder.setLevel(holder.getLevel());
        builder.setExtra(holder.getExtra());
        builder.setWindow(holder.getWindow());
        builder.setDepth(holder.getDepth());
        // A null map from the holder leaves the builder's own empty HashMap in place, so the
        // snapshot gets an empty map rather than null.
        builder.setHeaders(holder.getHeaders());

        return builder.build();
    }

    /**
     * Wraps the given snapshot in a {@link ResponseWrapper}.
     *
     * @param snapshot The snapshot to wrap.
     * @return The wrapper, or null if the snapshot is null.
     */
    public static ResponseWrapper toAdapter(ResponseSnapshot snapshot) {
        if (snapshot != null) {
            return new ResponseWrapper(snapshot);
        } else return null;
    }

    /**
     * Its fields are public and mutable, and each setter returns this so calls can be chained.
     * Calling build twice without setHeaders in between gives two snapshots that share one headers
     * map.
     */
    public static class ResponseSnapshotBuilder {
        public int major;
        public int minor;
        public int code;
        public int flags;
        public int extra;
        public int window;
        public int count;
        public int limit;
        public int offset;
        public int level;
        public int depth;
        public int mode;
        /**
         * No setter exists for size, so only a direct assignment to this field changes it from 0.
         */
        public int size;


        @NonNull
        public Map<String, Integer> headers = Collections.emptyMap();

        public ResponseSnapshotBuilder(int code) {
            this.code = code;
            this.headers = new HashMap<>();
        }

        @NonNull
        public ResponseSnapshotBuilder setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        @NonNull
        public ResponseSnapshotBuilder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        @NonNull
        public ResponseSnapshotBuilder setMinor(int minor) {
            this.minor = minor;
            return this;
        }

        @NonNull
        public ResponseSnapshotBuilder setExtra(int extra) {
            this.extra = extra;
            return this;
        }

        @NonNull
        public ResponseSnapshotBuilder setDepth(int depth) {
            this.depth = depth;
            return this;
        }

        @NonNull
        public ResponseSnapshotBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        @NonNull
        public ResponseSnapshotBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        @NonNull
        public ResponseSnapshotBuilder setLevel(int level) {
            this.level = level;
            return this;
        }
        @NonNull
        public ResponseSnapshotBuilder setMajor(int major) {
            this.major = major;
            return this;
        }

        @NonNull
        public ResponseSnapshotBuilder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        @NonNull
        public ResponseSnapshotBuilder setWindow(int window) {

            this.window = window;
            return this;
        }

        /**
         * Copies the given map; a null map leaves the current one unchanged.
         */
        @NonNull
        public ResponseSnapshotBuilder setHeaders(Map<String, Integer> headers) {
            // The map is copied, so later changes to the caller's map do not reach the snapshot.
            if (headers != null) {
                this.headers = new HashMap<>(headers);
            }
            return this;
        }

        /**
         * Builds the final immutable ResponseSnapshot instance.
         *
         * @return A new {@link ResponseSnapshot} instance.
         */
        @NonNull
        public ResponseSnapshot build() {
            return new ResponseSnapshot(this);
        }
    }
}
