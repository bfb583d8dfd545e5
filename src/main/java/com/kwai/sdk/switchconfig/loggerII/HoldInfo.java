package com.kwai.sdk.switchconfig.loggerII;

import androidx.annotation.Nullable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The report info's "holdInfo": the sample rate of the hold event, its interval in ms (0: none)
 * and the switches it reports. {"sampleRate": 0.1, "interval": 60000, "reportKswitches": ["key"]}.
 */
public class HoldInfo {
    public double mHoldSampleRate;
    public long mHoldInterval;
    public final List<String> mHoldReportKswitches = new CopyOnWriteArrayList<>();

    public void clearInfo() {
        mHoldSampleRate = 0;
        mHoldInterval = 0;
        mHoldReportKswitches.clear();
    }

    /** Takes the given info's values; null leaves this info cleared. */
    public void updateInfo(@Nullable HoldInfo info) {
        clearInfo();
        if (info == null) {
            return;
        }
        mHoldSampleRate = info.mHoldSampleRate;
        mHoldInterval = info.mHoldInterval;
        mHoldReportKswitches.addAll(info.mHoldReportKswitches);
    }

    static double readDouble(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? 0 : element.getAsDouble();
    }

    static void readKeys(JsonObject object, String name, List<String> keys) {
        JsonElement element = object.get(name);
        if (element == null || !element.isJsonArray()) {
            return;
        }
        for (JsonElement key : element.getAsJsonArray()) {
            keys.add(key.getAsString());
        }
    }

    public static class HoldInfoAdapter implements JsonDeserializer<HoldInfo> {
        @Override
        public HoldInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject object = json.getAsJsonObject();
            HoldInfo info = new HoldInfo();
            info.mHoldSampleRate = readDouble(object, "sampleRate");
            info.mHoldInterval = (long) readDouble(object, "interval");
            readKeys(object, "reportKswitches", info.mHoldReportKswitches);
            return info;
        }
    }
}
