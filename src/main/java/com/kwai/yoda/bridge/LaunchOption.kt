/*
 * Holds one key and value pair; as a data class, it is compared by both fields.
 */
package com.kwai.yoda.bridge

data class LaunchOption(val key: String, val value: String)
