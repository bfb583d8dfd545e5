/*
 * Groups a named drama list of IDetailInfo entries with its id, next list id and scene.
 */
package com.kwai.kmp.sdk.models

interface IDramaListInfo {
    val drawDetailList: List<IDetailInfo>
    val dramaListName: String?
    val dramaListId: Long
    val llsid: Long
    val nextDramaListId: Long
    val isFirstIndex: Boolean
    val slideScene: ISlideLocalScene?
}
