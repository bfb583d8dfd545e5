package com.kwai.kmp.conan.model

import com.kuaishou.client.log.stat.packages.StatPackage
import com.kuaishou.protobuf.log.StidContainer

/**
 * One stat record of KMP's conan log: the StatPackage and the page, params and feed context it is
 * logged under (KmpConan encodes it with MetaDataUtils.statMetaDataToByteArray).
 */
class StatMetaData {
    var statPackage: StatPackage? = null
    var logPage: LogPage? = null
    var commonParams: CommonParams? = null
    var feedLogCtx: FeedLogCtx? = null
    var interStidContainer: StidContainer? = null

    /**
     * Puts the stid container and the stExParams into the package's video event, where the stat
     * log carries them; a value that is null keeps the event's own. A package without a video
     * event stays as it is.
     */
    fun handleStatPackageStidContainer(statPackage: StatPackage?, stidContainer: StidContainer?, stExParams: String?) {
        val videoStatEvent = statPackage?.videoStatEvent ?: return
        this.statPackage = statPackage.copy(
            videoStatEvent = videoStatEvent.copy(
                interStidContainer = stidContainer ?: videoStatEvent.interStidContainer,
                interStExParams = stExParams ?: videoStatEvent.interStExParams
            )
        )
    }
}
