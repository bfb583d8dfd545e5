/*
 * Room relation result pairing one MainBundleEntity with every SubBundleEntity whose main_id
 * equals its id. The ignored properties are copies of main row values, taken once at construction.
 */
package com.kwai.kxb.storage

import androidx.room.Embedded
import androidx.room.Ignore
import androidx.room.Relation

data class BundleEntity(
    @Embedded
    val mainBundle: MainBundleEntity,

    @Relation(
        parentColumn = "id",
        entityColumn = "main_id"
    )
    val subBundles: List<SubBundleEntity> = emptyList()
) {
    //ignore 字段不会创建新表的字段
    @Ignore
    val id: String = mainBundle.id

    @Ignore
    val bundleId: String = mainBundle.bundleId

    @Ignore
    val versionCode: Int = mainBundle.versionCode

    @Ignore
    val versionName: String = mainBundle.versionName

    @Ignore
    val installDirPath: String? = mainBundle.installDirPath
}
