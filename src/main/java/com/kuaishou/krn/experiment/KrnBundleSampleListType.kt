/*
 * Gson type token that keeps the generic List<String> type, which erasure would otherwise lose.
 */
package com.kuaishou.krn.experiment

import com.google.gson.reflect.TypeToken as TypeReference

class KrnBundleSampleListType : TypeReference<List<String>>() {
}
