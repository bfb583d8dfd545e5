/*
 * Listed visibility states; @Keep preserves the enum from code shrinking.
 */
package com.kwai.library.kwaiplayerkit.framework.troubleshooting

import androidx.annotation.Keep

@Keep
enum class UiVisibility {
  UNKNOWN, VISIBLE, INVISIBLE, GONE
}
