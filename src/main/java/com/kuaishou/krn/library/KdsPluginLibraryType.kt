/*
 * Lists a plugin library's possible states: default, downloaded and ready.
 */
package com.kuaishou.krn.library

enum class KdsPluginLibraryType {
    DEFAULT, DOWNLOADED, READY
}
