/*
 * A Gson TypeToken subclass that captures KdsEnableDispatchViewUpdateOnUIWhiteList, a type
 * resolved from this same package.
 */
package com.kuaishou.krn.experiment

import com.google.gson.reflect.TypeToken as a_2

internal object enableDispatchViewUpdateOnUIWhiteListTypeToken :
    a_2<KdsEnableDispatchViewUpdateOnUIWhiteList>()
