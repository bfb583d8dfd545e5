/*
 * Reads developer settings from the DevelopMangerComponents component and falls back when the
 * component or the key is absent. With NoOpDevelopManager, whose getValue returns null, getBoolean
 * gives false and getString gives the empty string.
 */
package com.kwai.theater.framework.core.components;

import androidx.annotation.Nullable;

public class DevelopConfig {
    public static boolean getBoolean(String key) {
        return getBooleanOrDefault(key, false);
    }

    public static boolean getBooleanOrDefault(String key, boolean defaultValue) {
        DevelopMangerComponents.DevelopValue value;
        DevelopMangerComponents developMangerComponents = ComponentManager.getComponent(DevelopMangerComponents.class);
        // A present value is cast to Boolean and unboxed, so a stored non-Boolean throws
        // ClassCastException and a null inner value throws NullPointerException.
        return (developMangerComponents == null || (value = developMangerComponents.getValue(key)) == null) ? defaultValue : ((Boolean) value.getValue()).booleanValue();
    }

    @Nullable
    public static String getString(String key) {
        DevelopMangerComponents.DevelopValue value;
        DevelopMangerComponents developMangerComponents = ComponentManager.getComponent(DevelopMangerComponents.class);
        return (developMangerComponents == null || (value = developMangerComponents.getValue(key)) == null) ? "" : (String) value.getValue();
    }
}
