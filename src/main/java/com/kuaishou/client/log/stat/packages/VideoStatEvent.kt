package com.kuaishou.client.log.stat.packages

import com.kuaishou.client.log.event.packages.UrlPackage
import com.kuaishou.protobuf.log.StidContainer
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * One video play: the same fields and numbers as the nano ClientStat.VideoStatEvent, which the
 * app's reporter decodes the KMP log's bytes with. Absent fields decode to their defaults.
 */
@Serializable
data class VideoStatEvent(
    @ProtoNumber(1) val photoId: Long = 0L,
    @ProtoNumber(2) val videoType: Int = 0,
    @ProtoNumber(3) val playVideoType: Int = 0,
    @ProtoNumber(4) val mediaType: Int = 0,
    @ProtoNumber(5) val enterPlayerAction: Int = 0,
    @ProtoNumber(6) val leaveAction: Int = 0,
    @ProtoNumber(7) val leavePlayStatus: Int = 0,
    @ProtoNumber(8) val playedLoopCount: Int = 0,
    @ProtoNumber(9) val clickPauseCnt: Int = 0,
    @ProtoNumber(10) val duration: Long = 0L,
    @ProtoNumber(11) val playedDuration: Long = 0L,
    @ProtoNumber(12) val enterTime: Long = 0L,
    @ProtoNumber(13) val leaveTime: Long = 0L,
    @ProtoNumber(14) val clickToFirstFrameDuration: Long = 0L,
    @ProtoNumber(15) val otherPauseDuration: Long = 0L,
    @ProtoNumber(16) val bizType: String = "",
    @ProtoNumber(17) val expParams: String = "",
    @ProtoNumber(18) val interStidContainer: StidContainer? = null,
    @ProtoNumber(19) val interStExParams: String = "",
    @ProtoNumber(20) val urlPackage: UrlPackage? = null,
    @ProtoNumber(21) val videoQosJson: String = ""
)
