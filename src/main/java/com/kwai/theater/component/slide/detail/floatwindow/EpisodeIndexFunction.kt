/*
 * Finds the position in a detail list where the slide page should first show, by comparing each
 * non-ad item's episode number with the requested first episode in SlideHomeParam. The index is
 * the raw position in the list, so feed-ad entries are skipped but still counted.
 */
package com.kwai.theater.component.slide.detail.floatwindow

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.component.api.tube.SlideHomeParam
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.model.response.model.PhotoInfo
import com.kwai.theater.utility.functions.Function

class EpisodeIndexFunction(val param: SlideHomeParam) : Function<List<DetailInfo>, Int> {
    override fun apply(templateList: List<DetailInfo>): Int {
        val patchProxyResult = PatchProxy.applyOneRefs(
            templateList, this, EpisodeIndexFunction::class.java, "1"
        )
        // Any value other than the PatchProxyResult class itself is returned in place of the
        // search result.
        if (patchProxyResult !== PatchProxyResult::class.java) {
            return patchProxyResult as Int
        }
        val size = templateList.size
        for (i in 0 until size) {
            val adTemplate = templateList[i]
            if (!DetailInfoHelper.isFeedAd(adTemplate)) {
                val photoInfo: PhotoInfo = DetailInfoHelper.getPhotoInfo(adTemplate)
                if (CtPhotoInfoHelper.getTubeEpisodeNum(photoInfo) == param.mFirstShowEpisodeNum) {
                    return i
                }
            }
        }
        // An empty list, or a list with no matching episode, gives 0, the same result as a match
        // at the first position.
        return 0
    }
}
