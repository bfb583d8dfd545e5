package com.kwai.bridge.service

/**
 * Empty marker interface; it declares no members to implement.
 */
interface BridgeService
