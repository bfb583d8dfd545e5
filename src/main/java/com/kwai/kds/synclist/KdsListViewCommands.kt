/*
 * Integer command ids for the list view. Most mirror by name the string commands in KdsListEvent,
 * such as scroll-to-index, reload and bottom-loading state.
 */
package com.kwai.kds.synclist

object KdsListViewCommands {
    const val COMMAND_SCROLL_TO_INDEX = 1
    const val COMMAND_SCROLL_BY = 2
    const val COMMAND_SCROLL_TO_TOP = 3
    const val COMMAND_SCROLL_TO_END = 4

    //下拉刷新相关命令
    const val COMMAND_PULL_REFRESH_COMPLETE = 5

    // 开启刷新相关命令
    const val COMMAND_START_PULL_REFRESH = 6

    // 列表刷新
    const val COMMAND_LIST_RELOAD_DATA = 7

    // 通知底部loading状态
    const val COMMAND_NOTIFY_BOTTOM_LOADING_STATE = 8
}
