/*
 * Converts Double values to and from the wire format as their raw IEEE 754 bits in a fixed 64-bit
 * field. Decoding reverses the bit conversion, and the encoded size is always 8 bytes, whatever
 * the value.
 */
package com.velrilio.sdk.release;

import com.obbezo.wire.FieldEncoding;
import com.obbezo.wire.ProtoAdapter;
import com.obbezo.wire.ProtoReader;
import com.obbezo.wire.ProtoWriter;

import java.io.IOException;

public final class DoubleAdapter extends ProtoAdapter<Double> {
    public DoubleAdapter(FieldEncoding fieldEncoding) {
        super(fieldEncoding, Double.class);
    }

    @Override
    public Double decode(ProtoReader reader) throws IOException {
        return Double.longBitsToDouble(reader.readFixed64());
    }

    @Override
    public void encode(ProtoWriter writer, Double value) throws IOException {
        // Double.doubleToLongBits maps every NaN to one canonical bit pattern, so different NaN
        // payloads encode the same way.
        writer.writeFixed64(Double.doubleToLongBits(value));
    }

    @Override
    public int encodedSize(Double value) {
        return Double.SIZE / 8;
    }
}
