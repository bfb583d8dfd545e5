/*
 * Holds screen width, height and density, and every field stays null until it is set.
 */
package com.kwai.yoda.kernel.ua

class ScreenInfo {
    var screenWidth: Int? = null
    var screenHeight: Int? = null
    var density: Float? = null
}
