/*
 * Wraps a Gson-parsed reply whose only content is an optional strategyConfig, left null when that
 * key is absent.
 */
package com.kwai.theater.component.novel.read.ad.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AdShowResponse(
    @SerializedName("strategyConfig") var strategyConfig: ADStrategyConfig? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 5564686956568880375L
    }
}
