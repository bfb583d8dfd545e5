/*
 * Session lifecycle states. @Keep stops code shrinking from removing or renaming them.
 */
package com.kwai.library.kwaiplayerkit.framework.session

import androidx.annotation.Keep

@Keep
enum class SessionState {
    UNKNOWN, PRELOADED, WILL_ATTACH, ATTACHED, RELEASED
}
