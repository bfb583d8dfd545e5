/*
 * Base for models filled from JSON: both factories call the subclass's no-argument constructor by
 * reflection, made accessible so private ones work, then pass the JSONObject to the subclass's
 * fillFromJson.
 */
package com.velrilio.sdk.release;

import java.lang.reflect.Constructor;

import org.json.JSONObject;

public abstract class JsonModel {
    public static JsonModel createFromString(Class<?> clazz, String jsonMessage) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            JsonModel model = (JsonModel) constructor.newInstance();
            model.fillFromJson(new JSONObject(jsonMessage));
            return model;
        } catch (Exception e) {
            // Any failure becomes a RuntimeException naming the class and keeping the cause,
            // whether a missing constructor, a class that is not a JsonModel, malformed JSON or an
            // exception inside fillFromJson.
            throw new RuntimeException("Failed to parse " + clazz.getSimpleName() + ": " + e.getMessage(), e);
        }
    }
    
    public static JsonModel createFromJsonObject(JSONObject jsonObject, Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            JsonModel model = (JsonModel) constructor.newInstance();
            model.fillFromJson(jsonObject);
            return model;
        } catch (Exception e) {
            throw new RuntimeException("Failed to parse " + clazz.getSimpleName() + ": " + e.getMessage(), e);
        }
    }
    
    public abstract void fillFromJson(JSONObject jsonObject);
}
