/*
 * Subclasses Gson's TypeToken so that Gson can recover the PageSwitchConfig type at runtime.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.apm.pageswitch.PageSwitchConfig
import com.google.gson.reflect.TypeToken as a_2

class ExpConfigTextCutFix2ConfigValueClosure2x1 : a_2<PageSwitchConfig>()
