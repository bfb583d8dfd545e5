package com.kwai.kds.networkoptimize;

import java.util.Map;

/** Turns what a page's native module hands in (a React map or JSON) into a plain map. */
public interface KdsNativeModuleParamsParser {

    Map convertResultToMap(Object params);
}
