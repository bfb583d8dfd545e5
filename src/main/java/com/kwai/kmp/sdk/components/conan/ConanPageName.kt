/*
 * Collects the page names used by the conan logging code as compile-time String constants, placed
 * in an interface's companion object so callers read them as ConanPageName.TUBE_HOT with no
 * instance or implementer. The values are plain strings, not an enum, so any String parameter
 * accepts them and nothing checks that a passed value is one of these. Each value repeats its
 * constant's name letter for letter except TUBE_COLLECT. The commented groups follow the app's
 * navigation paths.
 */
package com.kwai.kmp.sdk.components.conan

/**
 * An interface with no members of its own; it serves only as the namespace for the companion
 * below.
 */
interface ConanPageName {
    /**
     * Every member is a const val, so each value is inlined into callers at compile time. A caller
     * compiled against an old value keeps it until it is rebuilt.
     */
    companion object {
        const val UNKNOWN = "UNKNOWN"

        const val TUBE_HOT = "TUBE_HOT"
        const val TUBE_HOT_LIST = "TUBE_HOT_LIST"

        const val TUBE_HOME_RECO="TUBE_HOME_RECO"
        const val TUBE_HOME_HOT = "TUBE_HOME_HOT"

        // 倒序随心刷
        const val TUBE_PERSONAL_RECO = "TUBE_PERSONAL_RECO"
        const val TUBE_CLASS_LANDING_PAGE = "TUBE_CLASS_LANDING_PAGE"
        const val TUBE_PLAY_LIST_TAB = "TUBE_PLAY_LIST_TAB"

        //short video
        const val TUBE_KWAI_ACCOUNT_LOGIN_PAGE = "TUBE_KWAI_ACCOUNT_LOGIN_PAGE"
        const val TUBE_NEW_ACTIVITY_LANDING="TUBE_NEW_ACTIVITY_LANDING"
        const val TUBE_SELECT_SERIES="TUBE_SELECT_SERIES"
        const val TUBE_MY_PROFILE = "TUBE_MY_PROFILE"
        const val TUBE_PERFERENCES_PAGE = "TUBE_PERFERENCES_PAGE"
        const val TUBE_PERSONAL_HEAD_SETTINGS_PAGE = "TUBE_PERSONAL_HEAD_SETTINGS_PAGE"

        const val TUBE_PHONE_VERIFY_PAGE = "TUBE_PHONE_VERIFY_PAGE"
        const val TEENAGE_MODE_SETTING = "TEENAGE_MODE_SETTING"
        const val TUBE_BENEFITS="TUBE_BENEFITS"
        const val TUBE_RELATED_ACTOR="TUBE_RELATED_ACTOR"
        const val TUBE_PURCHASED = "TUBE_PURCHASED"

        // Homepage -> Search
        const val TUBE_SEARCH_HOME = "TUBE_SEARCH_HOME"
        const val TUBE_SEARCH_SUGGESTION = "TUBE_SEARCH_SUGGESTION"
        const val TUBE_SEARCH_RESULT = "TUBE_SEARCH_RESULT"

        // Homepage -> Mine -> top nav
        const val TUBE_ACCOUNT = "TUBE_ACCOUNT"
        const val TUBE_FOLLOWING_PAGE = "TUBE_FOLLOWING_PAGE"
        const val TUBE_HISTORY = "TUBE_HISTORY"
        /**
         * The logged string is TUBE_COLLECT_TUBE, not the constant's name, so anything that
         * matches these names on the receiving side must use the value.
         */
        const val TUBE_COLLECT = "TUBE_COLLECT_TUBE"
        const val TUBE_SETTING = "TUBE_SETTING"
        const val TUBE_CSJ_MERCHANT = "TUBE_CSJ_MERCHANT"
        const val TUBE_INTRODUCE_DETAIL="TUBE_INTRODUCE_DETAIL"
        const val TUBE_ABOUT_US="TUBE_ABOUT_US"
        // Homepage -> Mine -> search nav
        const val TUBE_OUTSIDE_NOTIFICATION_CENTER = "TUBE_OUTSIDE_NOTIFICATION_CENTER"
        const val TUBE_OUTSIDE_DESKTOP = "TUBE_OUTSIDE_DESKTOP"

        // Homepage -> Mine
        const val TUBE_MY_LIKE = "TUBE_MY_LIKE"

        const val TUBE_LANDSCAPE_PHOTO_DETAIL = "TUBE_LANDSCAPE_PHOTO_DETAIL"
        const val TUBE_PLAYLIST_PLAYER = "TUBE_PLAYLIST_PLAYER"
        const val TUBE_PHOTO_DETAIL = "TUBE_PHOTO_DETAIL"
        const val TUBE_AUTHOR_COLLECTION_DETAIL = "TUBE_AUTHOR_COLLECTION_DETAIL"
        const val TUBE_AUTHOR_COLLECTION_PREVIEW_PHOTO = "TUBE_AUTHOR_COLLECTION_PREVIEW_PHOTO"

        //ANIME

        const val ANIME_HISTORY = "ANIME_HISTORY" // 番剧->历史页
        const val ANIME_COLLECT = "ANIME_COLLECT" // 番剧->追番页->追番列表
        const val ALL_HISTORY = "ALL_HISTORY"// 首页-我的 -【查看全部】-我的历史
        const val ALL_COLLECT = "ALL_COLLECT"// 首页-我的 -【查看全部】-我的追番
        const val LIVE_WATCH = "LIVE_WATCH" // 首页-我的-【查看全部】-我的追看

        //NOVEL
        const val NOVEL_DOWNLOAD = "NOVEL_DOWNLOAD"
        const val NOVEL_COLLECT = "NOVEL_COLLECT"
        const val NOVEL_HISTORY = "NOVEL_HISTORY"
        const val NOVEL_BOOK_MALL = "NOVEL_BOOK_MALL"
        const val NOVEL_RANK = "NOVEL_RANK"
        const val NOVEL_SECOND_CLASS = "NOVEL_SECOND_CLASS"
        const val NOVEL_ALL_CLASS = "NOVEL_ALL_CLASS"
        const val NOVEL_READER_ENDING="NOVEL_READER_ENDING"
        const val NOVEL_READER_INTRODUCTION="NOVEL_READER_INTRODUCTION"
        const val NOVEL_READER_DETAIL="NOVEL_READER_DETAIL"

    }
}
