/*
 * Reads a Boolean that the JSON may hold as a string, a number or a real boolean, and writes it
 * back as a standard JSON boolean.
 */
package com.velbeno.utility.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.IOException;

public class StringBooleanTypeAdapter extends TypeAdapter<Boolean> {
    @Override
    public Boolean read(JsonReader in) throws IOException {
        Object result = PatchProxy.applyOneRefs(in, this, StringBooleanTypeAdapter.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        // "0" and "1" map directly. Any other string goes to Boolean.parseBoolean, so "TRUE" gives
        // true and "yes" gives false.
        if (in.peek() == JsonToken.STRING) {
            String val = in.nextString();
            if ("0".equals(val)) {
                return Boolean.FALSE;
            }

            if ("1".equals(val)) {
                return Boolean.TRUE;
            }
            return Boolean.parseBoolean(val);
        }

        if (in.peek() == JsonToken.NUMBER) {
            // Only exactly 1 is true; 0, 2 and -1 give false. nextInt throws NumberFormatException
            // for a value such as 1.5.
            int val = in.nextInt();
            return val == 1;
        }
        // Any other token must be a boolean, or nextBoolean throws.
        return in.nextBoolean();
    }

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        if (PatchProxy.applyVoidTwoRefs(out, value, this, StringBooleanTypeAdapter.class, "1")) {
            return;
        }
        // Gson's built-in boolean adapter writes null for a null value.
        TypeAdapters.BOOLEAN.write(out, value);
    }
}
