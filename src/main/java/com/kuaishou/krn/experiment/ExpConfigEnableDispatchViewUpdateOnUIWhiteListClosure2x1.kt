/*
 * Gson TypeToken subclass capturing the nullable KdsEnableDispatchViewUpdateOnUIWhiteList type for
 * parsing.
 */
package com.kuaishou.krn.experiment

import com.google.gson.reflect.TypeToken

class ExpConfigEnableDispatchViewUpdateOnUIWhiteListClosure2x1 : TypeToken<KdsEnableDispatchViewUpdateOnUIWhiteList?>()
