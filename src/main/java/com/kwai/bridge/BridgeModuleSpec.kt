package com.kwai.bridge

// ASUKA_EXCLUDE
class BridgeModuleSpec<T : BridgeModule>(val type: Class<T>, val bridgeModule: BridgeModule)
