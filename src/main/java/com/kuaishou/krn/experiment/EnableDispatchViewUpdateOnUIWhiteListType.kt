/*
 * Gives Gson the `KdsEnableDispatchViewUpdateOnUIWhiteList` type to deserialize into.
 */
package com.kuaishou.krn.experiment

import com.google.gson.reflect.TypeToken as a_2

class EnableDispatchViewUpdateOnUIWhiteListType : a_2<KdsEnableDispatchViewUpdateOnUIWhiteList>()
