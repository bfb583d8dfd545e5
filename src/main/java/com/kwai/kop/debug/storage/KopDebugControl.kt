/*
 * A three-way override setting that is stored by ordinal, so constant order matters.
 */
package com.kwai.kop.debug.storage

enum class KopDebugControl(val desc: String) {
    OFF("强制关闭"),
    ON("强制开启"),
    SWITCH("跟随Switch");
}
