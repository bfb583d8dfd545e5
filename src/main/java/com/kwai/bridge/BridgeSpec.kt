package com.kwai.bridge

// ASUKA_EXCLUDE
class BridgeSpec(val namespace: String, val bridgeName: String, val bridge: Bridge<*>)
