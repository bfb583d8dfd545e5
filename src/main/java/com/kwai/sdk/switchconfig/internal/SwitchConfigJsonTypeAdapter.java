package com.kwai.sdk.switchconfig.internal;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.kwai.sdk.switchconfig.SwitchConfig;

import java.io.IOException;

/**
 * A switch's json form: {"value": any json, "version": "...", "varTag": "...", "policyType": 0-3,
 * "worldType": 0-2}. Unknown names are skipped; a missing name keeps SwitchConfig's default.
 */
public class SwitchConfigJsonTypeAdapter extends TypeAdapter<SwitchConfig> {
    private static final String VALUE = "value";
    private static final String VERSION = "version";
    private static final String VAR_TAG = "varTag";
    private static final String POLICY_TYPE = "policyType";
    private static final String WORLD_TYPE = "worldType";

    @Override
    public void write(JsonWriter out, SwitchConfig config) throws IOException {
        if (config == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        out.name(VALUE);
        Streams.write(config.getValue() == null ? JsonNull.INSTANCE : config.getValue(), out);
        if (config.getVersion() != null) {
            out.name(VERSION).value(config.getVersion());
        }
        if (config.getVarTag() != null) {
            out.name(VAR_TAG).value(config.getVarTag());
        }
        out.name(POLICY_TYPE).value(config.getPolicyType());
        out.name(WORLD_TYPE).value(config.getWorldType());
        out.endObject();
    }

    @Override
    public SwitchConfig read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        SwitchConfig config = new SwitchConfig();
        in.beginObject();
        while (in.hasNext()) {
            String name = in.nextName();
            if (in.peek() == JsonToken.NULL && !VALUE.equals(name)) {
                in.nextNull();
                continue;
            }
            switch (name) {
                case VALUE:
                    JsonElement value = Streams.parse(in);
                    config.setValue(value.isJsonNull() ? null : value);
                    break;
                case VERSION:
                    config.setVersion(in.nextString());
                    break;
                case VAR_TAG:
                    config.setVarTag(in.nextString());
                    break;
                case POLICY_TYPE:
                    config.setPolicyType(in.nextInt());
                    break;
                case WORLD_TYPE:
                    config.setWorldType(in.nextInt());
                    break;
                default:
                    in.skipValue();
                    break;
            }
        }
        in.endObject();
        return config;
    }
}
