/*
 * Reads a view's text and image source as Strings; both methods return non-null values, so
 * implementers must always return some String.
 */
package com.kwai.sdk.wsd.interfaces

import android.view.View

interface IViewInfoProtocol {

    /**
     * 获取View的文字字段
     */
    fun getFeedbackTextContent(view: View): String

    /**
     * 获取View的图片URL
     */
    fun getFeedbackImageSourceUri(view: View): String
}
