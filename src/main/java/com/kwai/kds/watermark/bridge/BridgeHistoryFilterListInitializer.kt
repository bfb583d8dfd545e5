/*
 * Function object whose every call returns a new, empty ArrayList of strings.
 */
package com.kwai.kds.watermark.bridge

object BridgeHistoryFilterListInitializer : () -> ArrayList<String> {

    override fun invoke(): ArrayList<String> {
        return ArrayList<String>()
    }

}
