/*
 * Exposes the dev server setting of DevSettingManager: reading gives an empty string when the
 * stored server equals DevServerUtils' default and the stored value otherwise, while writing
 * stores it directly.
 */
package com.kuaishou.krn.debug.developer

import android.content.Context
import devserver.DevServerUtils
import devsetting.DevSettingManager

class ReactNativeDevSettings(private val mContext: Context) {
    private val mDevSetting = DevSettingManager(mContext)

    var debugServer: String
        get() {
            val server = mDevSetting.server
            return if (server == DevServerUtils.getDefaultServer(mContext)) {
                ""
            } else server
        }
        set(server) {
            mDevSetting.server = server
        }
}
