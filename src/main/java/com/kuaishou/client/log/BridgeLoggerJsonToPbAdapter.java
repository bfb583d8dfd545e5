package com.kuaishou.client.log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Builds the log packages a web page or bridge sent as JSON: each JSON key sets the message's
 * public field of that name (numbers, strings, booleans, enum names, nested messages and lists of
 * them); keys the message lacks are skipped. A null object gives a null package.
 */
public final class BridgeLoggerJsonToPbAdapter {
    private BridgeLoggerJsonToPbAdapter() {
    }

    public static ClientStat.StatPackage jsonToStatPackage(JsonObject object) {
        return object == null ? null : fill(new ClientStat.StatPackage(), object);
    }

    public static ClientTaskDetail.TaskDetailPackage jsonToTaskDetailPackage(JsonObject object) {
        return object == null ? null : fill(new ClientTaskDetail.TaskDetailPackage(), object);
    }

    public static ClientEvent.ResultPackage jsonToResultPackage(JsonObject object) {
        return object == null ? null : fill(new ClientEvent.ResultPackage(), object);
    }

    static <T extends MessageNano> T fill(T message, JsonObject object) {
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            Field field;
            try {
                field = message.getClass().getField(entry.getKey());
            } catch (NoSuchFieldException e) {
                continue;
            }
            if (Modifier.isStatic(field.getModifiers()) || entry.getValue() == null || entry.getValue().isJsonNull()) {
                continue;
            }
            try {
                Object value = convert(field.getType(), entry.getValue(), message.getClass());
                if (value != null) {
                    field.set(message, value);
                }
            } catch (IllegalAccessException | RuntimeException e) {
                // a value of another type than the field: the field keeps its default
            }
        }
        return message;
    }

    private static Object convert(Class<?> type, JsonElement value, Class<?> owner) {
        if (type.isArray()) {
            if (!value.isJsonArray()) {
                return null;
            }
            JsonArray items = value.getAsJsonArray();
            Object array = Array.newInstance(type.getComponentType(), items.size());
            for (int i = 0; i < items.size(); i++) {
                Object item = convert(type.getComponentType(), items.get(i), owner);
                if (item == null) {
                    return null;
                }
                Array.set(array, i, item);
            }
            return array;
        }
        if (MessageNano.class.isAssignableFrom(type)) {
            if (!value.isJsonObject()) {
                return null;
            }
            try {
                return fill((MessageNano) type.getDeclaredConstructor().newInstance(), value.getAsJsonObject());
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        if (!value.isJsonPrimitive()) {
            return type == String.class ? value.toString() : null;
        }
        if (type == String.class) {
            return value.getAsString();
        }
        if (type == boolean.class) {
            return value.getAsJsonPrimitive().isBoolean() ? value.getAsBoolean() : "true".equalsIgnoreCase(value.getAsString());
        }
        if (type == int.class) {
            return value.getAsJsonPrimitive().isNumber() ? value.getAsInt() : BridgeLoggerJsonUtils.enumConstant(owner, value.getAsString());
        }
        if (type == long.class) {
            return value.getAsLong();
        }
        if (type == double.class) {
            return value.getAsDouble();
        }
        if (type == float.class) {
            return value.getAsFloat();
        }
        return null;
    }
}
