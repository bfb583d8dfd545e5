/*
 * Protobuf adapter for uint32 values that passes the int straight to varint32 read and write with
 * no sign handling.
 */
package com.velrilio.sdk.release;

import com.obbezo.wire.FieldEncoding;
import com.obbezo.wire.ProtoAdapter;
import com.obbezo.wire.ProtoReader;
import com.obbezo.wire.ProtoWriter;

import java.io.IOException;

public final class UInt32Adapter extends ProtoAdapter<Integer> {
    public UInt32Adapter(FieldEncoding fieldEncoding) {
        super(fieldEncoding, Integer.class);
    }

    public Integer decode(ProtoReader protoReader) throws IOException {
        return Integer.valueOf(protoReader.readVarint32());
    }

    public void encode(ProtoWriter protoWriter, Integer num) throws IOException {
        protoWriter.writeVarint32(num.intValue());
    }

    public int encodedSize(Integer num) {
        // The size is computed from the same raw int that encode writes.
        return ProtoWriter.a(num.intValue());
    }
}
