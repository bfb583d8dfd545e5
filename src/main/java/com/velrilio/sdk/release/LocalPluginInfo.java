/*
 * Holds one plugin's name, its inner and current version name/code pairs, and an optional list of
 * local version strings, and converts them to and from a JSONObject. toJson and fillFromJson use
 * the same six key names, so JSON written by one can be read by the other.
 */
package com.velrilio.sdk.release;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalPluginInfo extends JsonModel {
  public String pluginName;
  public String innerPluginVersionName;
  public int innerPluginVersionCode;
  public String currentPluginVersionName;
  public int currentPluginVersionCode;
  public ArrayList<String> localVersionList;

  public final JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      json.put("pluginName", pluginName);
      json.put("innerPluginVersionName", innerPluginVersionName);
      json.put("innerPluginVersionCode", innerPluginVersionCode);
      json.put("currentPluginVersionName", currentPluginVersionName);
      json.put("currentPluginVersionCode", currentPluginVersionCode);
      // A null list is left out of the JSON entirely instead of being written as an empty array.
      if (localVersionList != null) {
        JSONArray array = new JSONArray();
        for (String id : localVersionList) {
          array.put(id);
        }
        json.put("localVersionList", array);
      }
    } catch (JSONException e) {
      // JSONException is rethrown unchecked, so toJson needs no throws clause.
      throw new RuntimeException("Failed to serialize PluginState", e);
    }
    return json;
  }

  @Override
  public final void fillFromJson(JSONObject json) {
    // The opt getters return defaults for absent keys instead of throwing, so partial JSON still
    // sets every scalar field.
    pluginName = json.optString("pluginName");
    innerPluginVersionName = json.optString("innerPluginVersionName");
    innerPluginVersionCode = json.optInt("innerPluginVersionCode");
    currentPluginVersionName = json.optString("currentPluginVersionName");
    currentPluginVersionCode = json.optInt("currentPluginVersionCode");
    // If the key is missing or is not an array, localVersionList keeps its previous value rather
    // than being cleared; otherwise a fresh list replaces it.
    JSONArray array = json.optJSONArray("localVersionList");
    if (array != null) {
      localVersionList = new ArrayList<>();
      for (int i = 0; i < array.length(); i++) {
        localVersionList.add(array.optString(i));
      }
    }
  }
}
