/*
 * Holds one cached feed entry's report fields as a serializable BaseReportMessage, each starting
 * at zero, false or empty.
 */
package com.kwai.kmp.sdk.business.ad.aggregation.log

import com.kwai.kmp.sdk.service.commerciallog.BaseReportMessage
import com.kwai.robust.PatchProxy
import kotlinx.serialization.Serializable

@Serializable
class FeedCacheReportMsg: BaseReportMessage() {
    var ecpm:Long = 0
    var cache_key:String = ""
        set(value) {
            // When this call returns true, the setter returns early and cache_key keeps its
            // previous value.
            if (PatchProxy.applyVoidOneRefs(value,this,FeedCacheReportMsg::class.java,"2")){
                return
            }
            field = value
        }
    var remove_reason:Int = 0
    var has_used:Boolean = false
    var cached_time:Long = 0
    var photo_id:Long = 0
    var ad_type:Int = 0
    var ad_style:Int = 0

}
