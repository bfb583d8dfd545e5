package com.kwai.yoda.kernel.cookie

import typetoken.TypeReference

/**
 * Keeps the List<String> element type at runtime, which a plain class literal would lose.
 */
internal class CookieSecureHostListType : TypeReference<List<String>>() {}
