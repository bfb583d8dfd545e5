/*
 * Captures the PageSwitchConfig type for Gson by subclassing TypeToken, imported here under an
 * alias.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.apm.pageswitch.PageSwitchConfig
import com.google.gson.reflect.TypeToken as GenericTypeHolder

/**
 * Subclassing keeps the type argument in the superclass signature, so Gson can read it at runtime.
 */
class TextInputFixConfigValue : GenericTypeHolder<PageSwitchConfig>()
