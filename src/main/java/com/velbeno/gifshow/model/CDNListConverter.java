/*
 * Stores a CDNUrl list in one greenDAO text column by joining each element's JSON with a
 * three-comma separator, and reading splits on it and parses each piece. All instances share the
 * static Gson, so set the flags before constructing converters.
 */
package com.velbeno.gifshow.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velbeno.utility.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class CDNListConverter implements PropertyConverter<List<CDNUrl>, String> {

  private static final String SPLIT = ",,,";

  public static Gson GSON;
  public static boolean sEnableGsonPerf;
  public static boolean sEnableSplitPerf;

  /**
   * With the Gson flag off, each construction replaces the shared Gson. With it on, an existing
   * instance is kept, even a plain one.
   */
  public CDNListConverter() {
    if (sEnableGsonPerf) {
      if (GSON == null) {
        GSON = new GsonBuilder()
                .registerTypeAdapter(CDNUrl.class, CDNUrl.CDNUrlAdapter.get())
                .create();
      }
    } else {
      GSON = new Gson();
    }
  }

  @Override
  public String convertToDatabaseValue(List<CDNUrl> entityProperty) {
    if (entityProperty == null || entityProperty.isEmpty()) {
      return "";
    }
    StringBuilder result = new StringBuilder();
    for (CDNUrl cdnUrl : entityProperty) {
      result.append(GSON.toJson(cdnUrl));
      result.append(SPLIT);
    }

    String resultValue = result.toString();
    // Drops only the separator appended after the last element.
    resultValue = resultValue.substring(0, resultValue.lastIndexOf(SPLIT));
    return resultValue;
  }

  @Override
  public List<CDNUrl> convertToEntityProperty(String databaseValue) {
    if (TextUtils.isEmpty(databaseValue)) {
      // Empty or null text yields null, not an empty list.
      return null;
    }
    List<CDNUrl> cdnUrls = new ArrayList<>();
    if (sEnableSplitPerf) {
      int start = 0;
      int index;
      do {
        index = databaseValue.indexOf(SPLIT, start);
        String cdnUrlJson = index < 0 ? databaseValue.substring(start) : databaseValue.substring(start, index);
        CDNUrl cdnUrl = GSON.fromJson(cdnUrlJson, CDNUrl.class);
        cdnUrls.add(cdnUrl);
        // For "a,,,b", the first piece is "a", start becomes 4, then "b" ends the loop.
        start = index + SPLIT.length();
      } while (index >= 0);
    } else {
      String[] cdnUrlJsons = databaseValue.split(SPLIT);
      for (final String oneString : Arrays.asList(cdnUrlJsons)) {
        CDNUrl cdnUrl = GSON.fromJson(oneString, CDNUrl.class);
        cdnUrls.add(cdnUrl);
      }
    }
    return cdnUrls;
  }
}
