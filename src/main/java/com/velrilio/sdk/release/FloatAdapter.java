/*
 * Converts Float values to and from the wire format as their raw IEEE 754 bits in a fixed 32-bit
 * field. Decoding reverses the bit conversion, and the encoded size is always 4 bytes, whatever
 * the value.
 */
package com.velrilio.sdk.release;

import com.obbezo.wire.FieldEncoding;
import com.obbezo.wire.ProtoAdapter;
import com.obbezo.wire.ProtoReader;
import com.obbezo.wire.ProtoWriter;

import java.io.IOException;

public final class FloatAdapter extends ProtoAdapter<Float> {
    public FloatAdapter(FieldEncoding fieldEncoding) {
        super(fieldEncoding, Float.class);
    }

    @Override
    public Float decode(ProtoReader reader) throws IOException {
        return Float.intBitsToFloat(reader.readFixed32());
    }

    @Override
    public void encode(ProtoWriter writer, Float value) throws IOException {
        // Float.floatToIntBits maps every NaN to one canonical bit pattern.
        writer.writeFixed32(Float.floatToIntBits(value));
    }

    @Override
    public int encodedSize(Float value) {
        return Float.SIZE / 8;
    }
}
