package com.velbeno.gifshow.log.utils;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Names and values of the client log's enums. A nano proto enum is a set of int constants (on the
 * message class, or on the annotation that names the enum); a value is written in the logs by its
 * constant's name, and a name read back to its value. A value with no constant is written as its
 * number; a name with no constant reads as 0 (the unknown value).
 */
public final class ProtoStringUtil {
    private ProtoStringUtil() {
    }

    public static String getCategory(int category) {
        return getEnumName(ClientEvent.UrlPackage.Category.class, category);
    }

    public static int getEnumValue(Class<?> enumType, String name) {
        if (name == null || name.isEmpty()) {
            return 0;
        }
        for (Field field : enumType.getFields()) {
            if (isIntConstant(field) && field.getName().equals(name)) {
                try {
                    return field.getInt(null);
                } catch (IllegalAccessException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    private static String getEnumName(Class<?> enumType, int value) {
        for (Field field : enumType.getFields()) {
            try {
                if (isIntConstant(field) && field.getInt(null) == value) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                // not readable: not one of the enum's constants
            }
        }
        return String.valueOf(value);
    }

    private static boolean isIntConstant(Field field) {
        int modifiers = field.getModifiers();
        return Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers) && field.getType() == int.class;
    }
}
