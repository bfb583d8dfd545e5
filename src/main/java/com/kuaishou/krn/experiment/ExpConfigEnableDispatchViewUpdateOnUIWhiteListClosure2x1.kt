package com.kuaishou.krn.experiment

import he.TypeToken

/**
 * Subclassing keeps the nullable generic type available at runtime for parsing.
 */
class ExpConfigEnableDispatchViewUpdateOnUIWhiteListClosure2x1 : TypeToken<KdsEnableDispatchViewUpdateOnUIWhiteList?>()
