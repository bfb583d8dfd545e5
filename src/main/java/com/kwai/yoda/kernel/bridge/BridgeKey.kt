package com.kwai.yoda.kernel.bridge

/**
 * One bridge as the page names it: namespace and command. Equal pairs are the same bridge, so the
 * registry's sets hold each once.
 */
data class BridgeKey(val namespace: String?, val command: String?)
