package com.kwai.kmp.sdk.models

/**
 * 演员信息
 */
interface IActorProfileInfo {
    // 演员 ID
    val actorId: String?
    // 名称
    val name: String?
    // 头像
    val headIcon: String?
    // 角色名
    val roleNames: List<String>?
}
