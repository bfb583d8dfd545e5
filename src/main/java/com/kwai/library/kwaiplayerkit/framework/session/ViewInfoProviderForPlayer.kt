package com.kwai.library.kwaiplayerkit.framework.session

interface ViewInfoProviderForPlayer {
    /**
     * 获取 player 所在视图容器宽度
     */
    val width: Int

    /**
     * 获取 player 所在视图容器高度
     */
    val height: Int
}
