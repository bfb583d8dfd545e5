/*
 * Declares the configuration backend that FeatureSwitchManager forwards to: typed lookups by group
 * and key, and subscriptions to changes of a key.
 */
package app.config2;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public interface ConfigDelegate {

    String KEY_TEXT_CUT_FIX2 = "krnEnableTextCutFix2";
    String KEY_TEXT_INPUT_FIXED = "krnEnableTextInputFixed";


    /**
     * An int-keyed lookup; among the shown classes only FeatureSwitchManager.getBooleanByIndex
     * reaches it.
     */
    boolean getBoolean(int key, @NonNull String group, boolean defaultValue);

    <T> T getValue(String group, String key, Type type, T defaultValue);

    JsonElement getJsonElement(String group, String key, JsonElement defaultJson);

    <T> void  addObserver(String key, Type type, T defaultValue, ConfigObserver<T> observer);
}
