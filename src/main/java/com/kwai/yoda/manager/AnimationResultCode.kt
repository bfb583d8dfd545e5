/*
 * Integer result codes for transition animation outcomes, kept as constants on a source-retained
 * annotation's companion. Codes 125201 to 125208 cover file, play and hide conflicts, and 125301
 * covers the non-auto-hide configuration.
 */
package com.kwai.yoda.manager

@Retention(AnnotationRetention.SOURCE)
annotation class AnimationResultCode {
  companion object {

    /**
     * 文件不存在
     */
    const val FILE_NOT_EXIST = 125201

    /**
     * 文件路径和播放路径不匹配
     */
    const val FILE_PATH_NOT_MATCH = 125202

    /**
     * 播放失败
     */
    const val PLAY_FAIL = 125203

    /**
     * 重复播放
     */
    const val PLAY_REPEAT = 125204

    /**
     * 正在隐藏动画
     */
    const val IS_HIDING = 125205

    /**
     * 正在显示loading
     */
    const val IS_SHOWING_LOADING = 125206

    /**
     * 隐藏的url不匹配
     */
    const val HIDE_URL_NOT_MATCH = 125207

    /**
     * 正在执行的动画不存在
     */
    const val SHOWING_ANIMATION_NOT_EXIST = 125208

    /**
     * 配置项开启了非自动隐藏
     */
    const val HIDE_NOT_AUTO = 125301

  }
}
