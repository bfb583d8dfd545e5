/*
 * Protobuf adapter for int32 values carried as varints and decoded through readVarint32.
 */
package com.velrilio.sdk.release;

import com.obbezo.wire.FieldEncoding;
import com.obbezo.wire.ProtoAdapter;
import com.obbezo.wire.ProtoReader;
import com.obbezo.wire.ProtoWriter;

import java.io.IOException;

public final class Int32Adapter extends ProtoAdapter<Integer> {
    public Int32Adapter(FieldEncoding fieldEncoding) {
        super(fieldEncoding, Integer.class);
    }

    public Integer decode(ProtoReader protoReader) throws IOException {
        return Integer.valueOf(protoReader.readVarint32());
    }

    public void encode(ProtoWriter protoWriter, Integer num) throws IOException {
        // Negative values are sign-extended to 64 bits and written as a varint64, as protobuf
        // requires for int32, so -1 takes ten bytes.
        if(num.intValue() >= 0) {
            protoWriter.writeVarint32(num.intValue());
        } else {
            protoWriter.writeVarint64((long)num.intValue());
        }

    }

    public int encodedSize(Integer num) {
        // Agrees with encode: a negative value always costs ten bytes, and non-negative sizes come
        // from ProtoWriter.a.
        return num.intValue() >= 0?ProtoWriter.a(num.intValue()):10;
    }
}
