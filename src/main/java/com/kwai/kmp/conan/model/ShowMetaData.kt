package com.kwai.kmp.conan.model

import com.kuaishou.client.log.content.packages.ContentPackage
import com.kuaishou.client.log.content.packages.ContentWrapper
import com.kuaishou.client.log.event.packages.AreaPackage
import com.kuaishou.client.log.event.packages.ElementPackage
import com.kuaishou.client.log.event.packages.UrlPackage
import com.kuaishou.protobuf.log.StidContainer

/**
 * One element-show record of KMP's conan log (ShowMetaDataBuilder fills it, KmpConan encodes it
 * with MetaDataUtils.showMetaDataToByteArray). The same fields as ClickMetaData, without the
 * direction and the message.
 */
class ShowMetaData {
    var type: Int = 0
    var logPage: LogPage? = null
    var urlPackage: UrlPackage? = null
    var referUrlPackage: UrlPackage? = null
    var elementPackage: ElementPackage? = null
    var referElementPackage: ElementPackage? = null
    var areaPackage: AreaPackage? = null
    var contentPackage: ContentPackage? = null
    var contentWrapper: ContentWrapper? = null
    var contentWrapperString: String? = null
    var commonParams: CommonParams? = null
    var feedLogCtx: FeedLogCtx? = null
    var interStidContainer: StidContainer? = null
}
