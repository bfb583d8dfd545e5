package com.kwai.kmp.sdk.models

/**
 * Author fields for one video; every text field is nullable, so callers handle a missing value.
 */
interface IAuthorInfo {
    // 作者名称
    val authorName: String?

    // 作者ID
    val authorId: Long

    // 头像
    val authorIcon: String?

    // 作者注册区域
    val authorArea: String?

    //aud 相关
    val authorEid: String?
    val rawAuthorName: String?
    val kwaiId: String?

    /**
     * 性别
     */
    val authorGender: String?

    val authorText: String?

    //用于展示的一些 icon 信息：比如官方角标，也可以用于一些运营角标
    val authorIconGuide: String?
}
