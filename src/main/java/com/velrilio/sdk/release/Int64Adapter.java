/*
 * Protobuf adapter for int64 values, read and written as plain varint64 with no zigzag step.
 */
package com.velrilio.sdk.release;

import com.obbezo.wire.FieldEncoding;
import com.obbezo.wire.ProtoAdapter;
import com.obbezo.wire.ProtoReader;
import com.obbezo.wire.ProtoWriter;

import java.io.IOException;

public final class Int64Adapter extends ProtoAdapter<Long> {
    public Int64Adapter(FieldEncoding fieldEncoding) {
        super(fieldEncoding, Long.class);
    }

    public Long decode(ProtoReader protoReader) throws IOException {
        return Long.valueOf(protoReader.readVarint64());
    }

    public void encode(ProtoWriter protoWriter, Long l) throws IOException {
        protoWriter.writeVarint64(l.longValue());
    }

    /**
     * The size is taken from ProtoWriter.a on the full long value that encode writes.
     */
    public int encodedSize(Long l) {
        return ProtoWriter.a(l.longValue());
    }
}
