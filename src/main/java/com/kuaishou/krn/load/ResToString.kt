package com.kuaishou.krn.load

import androidx.annotation.StringRes
import com.kuaishou.krn.KrnInternalManager

/** The text of a load error message (the debug R strings) in KRN's context. */
fun resToString(@StringRes id: Int): String = KrnInternalManager.getContext().getString(id)
