/*
 * Holds the reward position IDs read from posList, falling back to seven built-in IDs.
 */
package com.kwai.theater.framework.config.config.item.model.reward

import com.google.gson.annotations.SerializedName

class RewardPosInfoConfig {
    @SerializedName("posList")
    var posList: List<String> =
        listOf("10914000027", "10914000025", "10914000039", "10914000041","10914000043", "10914000169", "10914000035")
}
