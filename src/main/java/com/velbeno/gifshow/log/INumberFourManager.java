/*
 * Declares a setup call and a query taking a long lastTs and an int max, which returns a list of
 * string-to-JSON maps.
 */
package com.velbeno.gifshow.log;

import com.google.gson.JsonElement;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import java.util.List;
import java.util.Map;

@API(level = APIAccessLevel.PUBLIC)
public interface INumberFourManager {

  void initNumberFour();

  List<Map<String, JsonElement>> getTopBeforeTs(long lastTs, int max);
}
