/*
 * Serializable choice of AND or OR for combining a rule list.
 */
package com.kwai.kmp.sdk.business.ad.feed.model

import kotlinx.serialization.Serializable

@Serializable
enum class PolicyType {
    AND, OR
}
