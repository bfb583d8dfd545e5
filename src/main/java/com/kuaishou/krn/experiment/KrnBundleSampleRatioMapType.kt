/*
 * Gson type token that keeps Map<String, Double> so getValue can parse the ratio map.
 */
package com.kuaishou.krn.experiment

import com.google.gson.reflect.TypeToken as TypeReference

class KrnBundleSampleRatioMapType : TypeReference<Map<String, Double>>() {
}
