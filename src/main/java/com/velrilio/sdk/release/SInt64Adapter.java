/*
 * Protobuf adapter for sint64 values. It zigzag-maps signed longs so small negatives stay short as
 * varints.
 */
package com.velrilio.sdk.release;

import com.obbezo.wire.FieldEncoding;
import com.obbezo.wire.ProtoAdapter;
import com.obbezo.wire.ProtoReader;
import com.obbezo.wire.ProtoWriter;

import java.io.IOException;

public final class SInt64Adapter extends ProtoAdapter<Long> {
    public SInt64Adapter(FieldEncoding fieldEncoding) {
        super(fieldEncoding, Long.class);
    }

    @Override
    public int encodedSize(Long l) {
        long longValue = l.longValue();
        // Zigzag maps 0 to 0, -1 to 1, 1 to 2 and -2 to 3; for -1, (-1 >> 63) is -1 and (-1 << 1)
        // is -2, and their xor is 1.
        return ProtoWriter.a((longValue >> 63) ^ (longValue << 1));
    }

    @Override
    public void encode(ProtoWriter writer, Long l) throws IOException {
        long longValue = l.longValue();
        writer.writeVarint64((longValue >> 63) ^ (longValue << 1));
    }

    @Override
    public Long decode(ProtoReader reader) throws IOException {
        long readVarint64 = reader.readVarint64();
        // Reverses the mapping: a read of 1 gives -1 ^ 0 = -1, and a read of 2 gives 0 ^ 1 = 1.
        return Long.valueOf((-(readVarint64 & 1)) ^ (readVarint64 >>> 1));
    }
}
