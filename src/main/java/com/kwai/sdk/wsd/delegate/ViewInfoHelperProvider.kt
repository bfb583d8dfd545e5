/*
 * Default IViewInfoProtocol whose two methods ignore the view and return an empty string.
 */
package com.kwai.sdk.wsd.delegate

import android.view.View

import com.kwai.sdk.wsd.interfaces.IViewInfoProtocol

class ViewInfoHelperProvider : IViewInfoProtocol {
    override fun getFeedbackImageSourceUri(view: View): String {
        return ""
    }

    override fun getFeedbackTextContent(view: View): String {
        return ""
    }
}
