/*
 * Protobuf adapter for sint32 values that uses zigzag encoding, so small negative numbers stay
 * short varints.
 */
package com.velrilio.sdk.release;

import com.obbezo.wire.FieldEncoding;
import com.obbezo.wire.ProtoAdapter;
import com.obbezo.wire.ProtoReader;
import com.obbezo.wire.ProtoWriter;

import java.io.IOException;

public final class SInt32Adapter extends ProtoAdapter<Integer> {
    public SInt32Adapter(FieldEncoding fieldEncoding) {
        super(fieldEncoding, Integer.class);
    }

    public Integer decode(ProtoReader protoReader) throws IOException {
        int int32 = protoReader.readVarint32();
        // Zigzag decode: raw 1 gives 0 ^ -1 = -1, and raw 2 gives 1 ^ 0 = 1.
        return Integer.valueOf(int32 >>> 1 ^ -(int32 & 1));
    }

    public void encode(ProtoWriter protoWriter, Integer num) throws IOException {
        // Zigzag encode: -1 becomes -2 ^ -1 = 1, and 1 becomes 2 ^ 0 = 2.
        protoWriter.writeVarint32(num.intValue() << 1 ^ num.intValue() >> 31);
    }

    public int encodedSize(Integer num) {
        return ProtoWriter.a(num.intValue() << 1 ^ num.intValue() >> 31);
    }
}
