/*
 * Gson-mapped holder keying PeopleConfig path lists by string, read from the JSON key
 * peopleConfigMap.
 */
package com.kwai.performance.fluency.dynamic.disk.preload.model

import com.google.gson.annotations.SerializedName

data class KwaiDDCPreloadPeopleListConfig(
    @SerializedName("peopleConfigMap")
    var peopleConfigMap: MutableMap<String, PeopleConfig> = HashMap(),
)
