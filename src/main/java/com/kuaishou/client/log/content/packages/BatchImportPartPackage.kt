/*
 * Bundles ImportPartPackage entries as repeated protobuf field 1; if the field is missing, it
 * decodes to an empty list.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class BatchImportPartPackage (
    @ProtoNumber(1) val importPartPackage: List<ImportPartPackage> = listOf()
)
