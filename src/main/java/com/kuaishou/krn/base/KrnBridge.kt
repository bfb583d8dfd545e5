package com.kuaishou.krn.base

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

/**
 * The base of KRN's native modules: a React Native module bound to the React context it was
 * created for. Each module names itself (getName) and is reached from JavaScript under that name
 * through the bridge's module registry.
 */
abstract class KrnBridge(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext)
