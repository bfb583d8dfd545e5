package com.kwai.yoda.kernel.cookie

import he.a_2

/**
 * Carries the List<String> type for reading the secure host list switch values.
 */
class YodaCookieInitCookieSecureHostListSwitchTypeClosure : a_2<List<String>>()
