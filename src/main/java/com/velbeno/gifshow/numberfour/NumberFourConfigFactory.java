/*
 * Holds, in static fields, the parse rules for each event type and the public rules taken from a
 * whitelist, plus a flag that addRules sets and isInitConfig reports.
 */
package com.velbeno.gifshow.numberfour;

import com.velbeno.gifshow.numberfour.model.NumberFourPublicRules;
import com.velbeno.gifshow.numberfour.model.NumberFourWhitelist;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NumberFourConfigFactory {

  private static Map<NumberFourEventType, List<NumberFourParseRule>> mRulesMap = new HashMap<>();
  private static NumberFourPublicRules numberFourPublicRules;
  private static boolean isInitWhiteListConfig = false;

  /** 添加解析规则 * */
  public static void addRules(NumberFourWhitelist numberFourWhitelist) {
    // A null whitelist still marks the config as initialized and leaves earlier rules in place.
    if (null == numberFourWhitelist) {
      isInitWhiteListConfig = true;
      return;
    }
    List<NumberFourParseRule> pageShowEventRules = numberFourWhitelist.pageShowEventRules;
    // Each non-empty list replaces that type's entry; a null or empty list keeps whatever was
    // registered before, so rules can be overwritten but not removed here.
    if (null != pageShowEventRules && pageShowEventRules.size() > 0) {
      mRulesMap.put(NumberFourEventType.PAGE_SHOW, numberFourWhitelist.pageShowEventRules);
    }
    List<NumberFourParseRule> clickEventRules = numberFourWhitelist.clickEventRules;
    if (null != clickEventRules && clickEventRules.size() > 0) {
      mRulesMap.put(NumberFourEventType.CLICK_EVENT, numberFourWhitelist.clickEventRules);
    }
    List<NumberFourParseRule> elementShowEventRules = numberFourWhitelist.elementShowEventRules;
    if (null != elementShowEventRules && elementShowEventRules.size() > 0) {
      mRulesMap.put(NumberFourEventType.ELEMENT_SHOW, numberFourWhitelist.elementShowEventRules);
    }

    NumberFourPublicRules numberFourPublicRules = numberFourWhitelist.numberFourPublicRules;
    // Null public rules keep the previous ones.
    if (null != numberFourPublicRules) {
      NumberFourConfigFactory.numberFourPublicRules = numberFourPublicRules;
    }
    isInitWhiteListConfig = true;
  }

  public static NumberFourPublicRules getPublicRules() {
    return numberFourPublicRules;
  }

  /**
   * Returns the shared map itself, so changes made by a caller affect later lookups.
   */
  public static Map<NumberFourEventType, List<NumberFourParseRule>> getRulesMap() {
    return mRulesMap;
  }

  public static boolean isInitConfig() {
    return isInitWhiteListConfig;
  }
}
