package com.kwai.theater.framework.config.model;

import com.kwai.theater.framework.config.config.ConfigItemCache;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The config answer: its six sections (the *FromSp lookups read them in the order abConfig,
 * appConfig, adxConfig, clientAbConfig, clientKConfConfig, clientKSwitchConfig), the player
 * settings, the HTTP DNS info and the IDC threshold. Parsing it also gives every registered config
 * item its value from the sections, the first section holding a key winning.
 */
public class SdkConfigData extends BaseJsonParse {
    private static final String[] SECTIONS = {"abConfig", "appConfig", "adxConfig", "clientAbConfig",
            "clientKConfConfig", "clientKSwitchConfig"};

    public JSONObject abConfig;
    public JSONObject appConfig;
    public JSONObject adxConfig;
    public JSONObject clientAbConfig;
    public JSONObject clientKConfConfig;
    public JSONObject clientKSwitchConfig;
    public PlayLetConfig playLetConfig = new PlayLetConfig();
    public JSONObject httpDnsInfo;
    public int goodIdcThresholdMs = 200;

    /** The player settings of the config answer (read by its registered holder). */
    public static class PlayLetConfig extends BaseJsonParse {
        public String playerUpgradeConfig = "";
    }

    @Override
    public void afterParseJson(JSONObject json) {
        abConfig = json.optJSONObject(SECTIONS[0]);
        appConfig = json.optJSONObject(SECTIONS[1]);
        adxConfig = json.optJSONObject(SECTIONS[2]);
        clientAbConfig = json.optJSONObject(SECTIONS[3]);
        clientKConfConfig = json.optJSONObject(SECTIONS[4]);
        clientKSwitchConfig = json.optJSONObject(SECTIONS[5]);
        playLetConfig.parseJson(json.optJSONObject("playLetConfig"));
        httpDnsInfo = json.optJSONObject("httpDnsInfo");
        goodIdcThresholdMs = json.optInt("goodIdcThresholdMs", goodIdcThresholdMs);
        ConfigItemCache.parseJson(merged());
    }

    @Override
    public void afterToJson(JSONObject json) {
        try {
            JSONObject[] sections = {abConfig, appConfig, adxConfig, clientAbConfig, clientKConfConfig, clientKSwitchConfig};
            for (int i = 0; i < SECTIONS.length; i++) {
                if (sections[i] != null) {
                    json.put(SECTIONS[i], sections[i]);
                }
            }
            json.put("playLetConfig", playLetConfig.toJson());
            if (httpDnsInfo != null) {
                json.put("httpDnsInfo", httpDnsInfo);
            }
            json.put("goodIdcThresholdMs", goodIdcThresholdMs);
        } catch (JSONException ignored) {
            // keys are never null
        }
    }

    /** All sections in one object; where two hold a key, the one read first keeps it. */
    private JSONObject merged() {
        JSONObject merged = new JSONObject();
        JSONObject[] sections = {clientKSwitchConfig, clientKConfConfig, clientAbConfig, adxConfig, appConfig, abConfig};
        for (JSONObject section : sections) {
            if (section == null) {
                continue;
            }
            Iterator<String> keys = section.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    merged.put(key, section.opt(key));
                } catch (JSONException ignored) {
                    // keys are never null
                }
            }
        }
        return merged;
    }
}
