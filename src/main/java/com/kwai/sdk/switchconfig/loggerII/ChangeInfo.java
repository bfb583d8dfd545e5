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
 * The report info's "changeInfo": the sample rates of the valid, update and affect events (a
 * device whose hash is at or below a rate reports that event) and the switches never reported.
 * {"validSampleRate": 0.1, "updateSampleRate": 0.1, "affectSampleRate": 0.1,
 * "blockReportKswitches": ["key"]}; a missing rate is 0 (not reported).
 */
public class ChangeInfo {
    public double mChangeValidSampleRate;
    public double mChangeUpdateSampleRate;
    public double mChangeAffectSampleRate;
    public final List<String> mChangeBlockReportKswitches = new CopyOnWriteArrayList<>();

    public void clearInfo() {
        mChangeValidSampleRate = 0;
        mChangeUpdateSampleRate = 0;
        mChangeAffectSampleRate = 0;
        mChangeBlockReportKswitches.clear();
    }

    /** Takes the given info's values; null leaves this info cleared. */
    public void updateInfo(@Nullable ChangeInfo info) {
        clearInfo();
        if (info == null) {
            return;
        }
        mChangeValidSampleRate = info.mChangeValidSampleRate;
        mChangeUpdateSampleRate = info.mChangeUpdateSampleRate;
        mChangeAffectSampleRate = info.mChangeAffectSampleRate;
        mChangeBlockReportKswitches.addAll(info.mChangeBlockReportKswitches);
    }

    public static class ChangeInfoAdapter implements JsonDeserializer<ChangeInfo> {
        @Override
        public ChangeInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject object = json.getAsJsonObject();
            ChangeInfo info = new ChangeInfo();
            info.mChangeValidSampleRate = HoldInfo.readDouble(object, "validSampleRate");
            info.mChangeUpdateSampleRate = HoldInfo.readDouble(object, "updateSampleRate");
            info.mChangeAffectSampleRate = HoldInfo.readDouble(object, "affectSampleRate");
            HoldInfo.readKeys(object, "blockReportKswitches", info.mChangeBlockReportKswitches);
            return info;
        }
    }
}
