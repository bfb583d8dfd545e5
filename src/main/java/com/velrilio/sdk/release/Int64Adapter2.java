/*
 * Protobuf adapter for int64 values, written as varints with writeVarint64 and read with
 * readVarint64, so the encoded size depends on the value.
 */
package com.velrilio.sdk.release;

import com.obbezo.wire.FieldEncoding;
import com.obbezo.wire.ProtoAdapter;
import com.obbezo.wire.ProtoReader;
import com.obbezo.wire.ProtoWriter;

import java.io.IOException;

public final class Int64Adapter2 extends ProtoAdapter<Long> {
    public Int64Adapter2(FieldEncoding fieldEncoding) {
        super(fieldEncoding, Long.class);
    }

    @Override
    public int encodedSize(Long l) {
        // The size is taken from the same unmodified long that encode passes to writeVarint64.
        return ProtoWriter.a(((long) l.longValue()));
    }

    @Override
    public void encode(ProtoWriter writer, Long l) throws IOException {
        writer.writeVarint64(l.longValue());
    }

    @Override
    public Long decode(ProtoReader reader) throws IOException {
        return Long.valueOf(reader.readVarint64());
    }
}
