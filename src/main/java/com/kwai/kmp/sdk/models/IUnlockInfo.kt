/*
 * Holds optional avatar strings and a description of users who unlocked.
 */
package com.kwai.kmp.sdk.models

interface IUnlockInfo {
    val unlockedUserAvatars: List<String>?
    val unlockedUserDesc: String?
}
