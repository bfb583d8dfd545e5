/*
 * Immutable value carrying a nullable DetailInfo list, the chosen item, an ad-restore flag and a
 * source string.
 */
package com.kwai.theater.component.model.event

import android.app.Activity
import com.kwai.theater.component.model.response.model.DetailInfo
import java.lang.ref.WeakReference

data class SlideDataUpdateEvent(
    val dataList: List<DetailInfo>?,
    val chooseDetailInfo: DetailInfo?,
    val isNeedRestoreAd: Boolean,
    val source: String?,
    val sourceActivity: WeakReference<Activity>? = null,
    val autoContinueTubeId: String? = null
)
