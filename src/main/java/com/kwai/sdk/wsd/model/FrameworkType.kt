/*
 * Lists three framework kinds: ReactNative, Zalnedex and Native.
 */
package com.kwai.sdk.wsd.model

enum class FrameworkType{
    ReactNative,
    Zalnedex,
    Native,
}
