/*
 * Gson TypeToken subclass that keeps the HashMap<String, Any> type argument at runtime, so JSON
 * can be parsed into a generic map.
 */
package com.kuaishou.krn.debug.devtools

import com.google.gson.reflect.TypeToken

class OnFinishCollectingDataMessage: TypeToken<HashMap<String, Any>>()
