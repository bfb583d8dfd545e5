/*
 * Serializer registered for NetworkResponse that throws a RuntimeException on every call, so these
 * responses can never be written back to JSON.
 */
package com.kwai.theater.component.network.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class ResponseSerializer implements JsonSerializer {
    @Override
    public JsonElement serialize(Object networkResponse, Type type, JsonSerializationContext jsonSerializationContext) {
        throw new RuntimeException("Response can't to json");
    }
}
