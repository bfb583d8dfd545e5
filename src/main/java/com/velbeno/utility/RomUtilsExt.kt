/*
 * Adds a Meizu check to RomUtils by looking for "flyme" in the build display string,
 * case-insensitively.
 */
package com.velbeno.utility

import android.os.Build
import java.util.Locale

object RomUtilsExt : RomUtils() {
    private const val ROM_MEIZU = "meizu"
    private var sNameExt = ""
    @JvmStatic
    val isMeizu: Boolean
        get(){
            // the ROM name is detected once and cached
            if (sNameExt.isEmpty()) {
                // Non-Meizu devices store a non-empty marker too, so the lookup is skipped on
                // later calls as well.
                sNameExt =
                    if (Build.DISPLAY.lowercase(Locale.getDefault()).contains("flyme")) ROM_MEIZU else "unknown"
            }
            return sNameExt == ROM_MEIZU
        }

}
