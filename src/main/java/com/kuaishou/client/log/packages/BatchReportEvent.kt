/*
 * Groups ReportEvent entries into one protobuf message under field 1, empty by default.
 */
package com.kuaishou.client.log.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class BatchReportEvent(
    @ProtoNumber(1) val event: List<ReportEvent> = emptyList()
)
