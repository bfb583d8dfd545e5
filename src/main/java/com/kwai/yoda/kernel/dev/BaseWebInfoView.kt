package com.kwai.yoda.kernel.dev

/**
 * Receiver for bridge call records, which may be null.
 */
abstract class BaseWebInfoView {
    abstract fun addBridgeRecord(debugBridgeRecord: DevModel.DebugBridgeRecord?)
}
