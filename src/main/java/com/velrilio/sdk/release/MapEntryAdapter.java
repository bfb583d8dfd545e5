/*
 * Writes one map entry as a length-delimited protobuf message. The key goes to one adapter under
 * tag 1 and the value to another under tag 2.
 */
package com.velrilio.sdk.release;

import com.obbezo.wire.FieldEncoding;
import com.obbezo.wire.ProtoAdapter;
import com.obbezo.wire.ProtoReader;
import com.obbezo.wire.ProtoWriter;

import java.io.IOException;
import java.util.Map;

public final class MapEntryAdapter extends ProtoAdapter<Map.Entry<Object, Object>> {
    public final ProtoAdapter keyAdapter;
    public final ProtoAdapter valueAdapter;

    public MapEntryAdapter(ProtoAdapter keyAdapter, ProtoAdapter valueAdapter) {
        super(FieldEncoding.LENGTH_DELIMITED, Map.Entry.class);
        this.keyAdapter = keyAdapter;
        this.valueAdapter = valueAdapter;
    }

    @Override
    public int encodedSize(Map.Entry<Object, Object> entry) {
        // The size must stay the sum of exactly the two fields that encode writes, under the same
        // tags 1 and 2.
        return this.keyAdapter.encodedSizeWithTag(1, entry.getKey()) + this.valueAdapter.encodedSizeWithTag(2, entry.getValue());
    }

    @Override
    public void encode(ProtoWriter writer, Map.Entry<Object, Object> entry) throws IOException {
        // The key is written before the value, and the tags must stay 1 and 2 to match the
        // protobuf map entry layout.
        this.keyAdapter.encodeWithTag(writer, 1, entry.getKey());
        this.valueAdapter.encodeWithTag(writer, 2, entry.getValue());
    }

    @Override
    public Map.Entry<Object, Object> decode(ProtoReader reader) throws IOException {
        throw new UnsupportedOperationException();
    }
}
