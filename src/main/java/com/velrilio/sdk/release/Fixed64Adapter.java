/*
 * Protobuf adapter for 64-bit values sent in fixed-width form. Every value takes exactly 8 bytes
 * whatever its magnitude, and decode reads it back with readFixed64.
 */
package com.velrilio.sdk.release;

import com.obbezo.wire.FieldEncoding;
import com.obbezo.wire.ProtoAdapter;
import com.obbezo.wire.ProtoReader;
import com.obbezo.wire.ProtoWriter;

import java.io.IOException;

public final class Fixed64Adapter extends ProtoAdapter<Long> {
    public Fixed64Adapter(FieldEncoding fieldEncoding) {
        super(fieldEncoding, Long.class);
    }

    @Override
    public int encodedSize(Long l) {
        // No size computation is needed, since even 0 or -1 occupies 8 bytes.
        return 8;
    }

    @Override
    public void encode(ProtoWriter writer, Long l) throws IOException {
        writer.a.c(l.longValue());
    }

    @Override
    public Long decode(ProtoReader reader) throws IOException {
        return Long.valueOf(reader.readFixed64());
    }
}
