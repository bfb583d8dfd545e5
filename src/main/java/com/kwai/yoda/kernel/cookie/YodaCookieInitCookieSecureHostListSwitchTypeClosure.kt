/*
 * Gson type token that keeps the generic List<String> type at runtime.
 */
package com.kwai.yoda.kernel.cookie

import com.google.gson.reflect.TypeToken

class YodaCookieInitCookieSecureHostListSwitchTypeClosure : TypeToken<List<String>>()
