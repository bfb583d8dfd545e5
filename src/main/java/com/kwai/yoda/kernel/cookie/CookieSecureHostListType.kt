/*
 * Gson TypeToken capturing List<String>, so JSON host lists deserialize with their element type.
 */
package com.kwai.yoda.kernel.cookie

import com.google.gson.reflect.TypeToken

internal class CookieSecureHostListType : TypeToken<List<String>>() {}
