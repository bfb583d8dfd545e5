/*
 * Plugin contract giving a Boolean check per view and an RTL flag.
 */
package com.velbeno.gifshow.util.expose

import android.view.View
import com.velbeno.utility.plugin.Plugin

interface ISwipeExpose : Plugin {

    fun filterView(view: View?): Boolean

    fun supportRtl(): Boolean
}
