/*
 * Enum of app events that can trigger a config query.
 */
package com.kwai.yoda.api.ekko

enum class ConfigQueryScene {

    COLD_START,
    ON_FOREGROUND,
    ON_BACKGROUND,
    LOGIN,
    LOGOUT,
    SAFE_MODE
}
