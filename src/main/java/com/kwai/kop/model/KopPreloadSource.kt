package com.kwai.kop.model

/** preload source  */
enum class KopPreloadSource {
    /** app cold start  */
    COLD_START,
    /** app switch background  */
    BACKGROUND,
    /** app switch foreground  */
    FOREGROUND,
    /**
     * LOOP and FOUR_TAB carry no description, unlike the other sources.
     */
    LOOP,
    /** push  */
    PUSH,
    /** network connected event  */
    NETWORK_CONNECT,
    FOUR_TAB,
    /** test case  */
    TEST
}
