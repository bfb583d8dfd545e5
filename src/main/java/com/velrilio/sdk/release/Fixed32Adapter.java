/*
 * Protobuf adapter for fixed32 integers: decoding reads four fixed bytes, and encodedSize is a
 * constant.
 */
package com.velrilio.sdk.release;

import com.obbezo.wire.FieldEncoding;
import com.obbezo.wire.ProtoAdapter;
import com.obbezo.wire.ProtoReader;
import com.obbezo.wire.ProtoWriter;

import java.io.IOException;

public final class Fixed32Adapter extends ProtoAdapter<Integer> {
    public Fixed32Adapter(FieldEncoding fieldEncoding) {
        super(fieldEncoding, Integer.class);
    }

    public Integer decode(ProtoReader protoReader) throws IOException {
        return Integer.valueOf(protoReader.readFixed32());
    }

    public void encode(ProtoWriter protoWriter, Integer num) throws IOException {
        protoWriter.a.a(num.intValue());
    }

    public int encodedSize(Integer num) {
        // Fixed32 always takes four bytes whatever the value, unlike the varint adapters.
        return 4;
    }
}
