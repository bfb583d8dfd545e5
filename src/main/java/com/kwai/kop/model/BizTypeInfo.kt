/*
 * Pairs a business type and alias name with optional primary and secondary types.
 */
package com.kwai.kop.model

class BizTypeInfo(
    val bizType: String,
    val aliasName: String,
    val primaryType: PrimaryType?,
    val secondaryType: SecondaryType?
)
