/*
 * Integer codes for preload control decisions: 0 means no decision, positive codes give the reason
 * a preload is allowed and negative codes give the reason it is denied.
 */
package com.kwai.performance.fluency.dynamic.disk.preload.model

enum class KwaiDDCPreloadControlType(val value: Int) {
    Ineffective(0),
    AllowForActivity(1),
    AllowForUsed(2),
    AllowForMatch(3),
    AllowForCustomWhiteList(4),
    AllowForPriority(5),
    AllowForGlobalWhiteList(6),
    AllowForPeopleWhiteList(7),
    AllowForExisting(8),
    /**
     * Some allow and deny codes match in size, such as AllowForGlobalWhiteList 6 and
     * DenyForGlobalBlackList -6.
     */
    AllowForWhiteList(100),
    Deny(-1),
    DenyForReusePolicy(-2),
    DenyForGlobalBlackList(-6),
    DenyForPeopleBlackList(-7),
    DenyForBlackList(-100),

}
