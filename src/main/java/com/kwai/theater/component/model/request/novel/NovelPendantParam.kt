/*
 * Carries a single lastStage integer, default 0, exposed to Java as a plain field through
 * @JvmField.
 */
package com.kwai.theater.component.model.request.novel

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import kotlin.jvm.JvmField

class NovelPendantParam : Serializable {

    @SerializedName("lastStage")
    @JvmField
    var lastStage: Int = 0

    companion object {
        private const val serialVersionUID = 5166379393645260032L
    }
}
