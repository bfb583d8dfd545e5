/*
 * Carries the current patch MD5 and Tinker id as protobuf fields 1 and 2.
 */
package com.kuaishou.client.log.task.detail.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Defaults let a message missing either field still decode, leaving that value empty.
 */
@Serializable
data class AndroidPatchRollbackPackage(
    @ProtoNumber(1) val currentPatchMd5: String = "",
    @ProtoNumber(2) val currentTinkerId: String = "",
)
