/*
 * Lists the bundle manager choices; desc holds each choice's display text.
 */
package com.kwai.kop.debug.storage

enum class KopDebugBundleManagerControl(val desc: String) {
    BY_SWITCH("线上开关指定"),
    KXB("KXB"),
    KSK("KSK");
}
