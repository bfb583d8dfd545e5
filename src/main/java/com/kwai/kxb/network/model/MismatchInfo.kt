/*
 * Serializable holder for the hint list read from the JSON field "hints".
 */
package com.kwai.kxb.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MismatchInfo(@SerializedName("hints") val hints: List<HintInfo>) : Serializable
