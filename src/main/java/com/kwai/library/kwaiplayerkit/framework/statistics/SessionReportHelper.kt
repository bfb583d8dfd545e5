package com.kwai.library.kwaiplayerkit.framework.statistics

/**
 * 埋点上报用，传递给内核等能获取 session 的调用者，独立接口的原因是需要低耦合，不必拿到 session 实例
 */
interface SessionReportHelper {

  /**
   * 埋点，视图发生了一次点击事件
   */
  fun trackClickEvent()

  /**
   * 埋点，视图发生了一次点击事件，附带视图点击的 elapsedRealtime
   */
  fun trackClickElapsedRealtime(elapsedRealtime: Long)

  /**
   * 获取 session 唯一编号
   */
  fun getUuidString(): String

  /**
   * 设置 session 唯一编号
   */
  fun setUuidString(uuid: String)

  /**
   * 添加扩展信息
   */
  fun putExtra(key: String, value: Any): Any?

  /**
   * 获取扩展信息
   */
  fun getExtra(key: String): Any?

  /**
   * 移除扩展信息
   */
  fun removeExtra(key: String): Any?

  /**
   * is playing
   */
  fun setVideoPlay(isPlay: Boolean)

  /**
   * Default form always passes true for enableGetPlayerVod.
   */
  fun getStatisticsDataUntilNow(): SessionStatisticsData {
    return getStatisticsDataUntilNow(true)
  }

  /**
   * Passing false leaves out the player VOD data when building the snapshot.
   */
  fun getStatisticsDataUntilNow(enableGetPlayerVod: Boolean): SessionStatisticsData

  fun addStatisticsCallback(callback: SessionTimesStatistics.TimesStatisticsCallback)

  fun removeStatisticsCallback(callback: SessionTimesStatistics.TimesStatisticsCallback)

  /**
   * 用于业务侧自行记录播放耗时，会在调用了 start 后开计时，调用 end 后会进入统计数据
   * 此方法可以重复添加同名，多次 start/end 会以加法形式累计到同名 action 的统计结果上
   *
   * -----0-----2(add)-----5-----9(add)-----15-----评估来源( PlayerKitSession.getStatisticsDataUntilNow() 触发时刻)-----
   * --------------(存量)--------------------0------
   * 隐含：其结果无法做到准确，有可能两个不同 elapsedRealtime 点的存量值在评估时刻获得同一个结果值缓存
   */
  fun trackCustomPlayDuration(tag: String): CustomPlayDurationAction

  /**
   * 获取一次已经结束的少缓存播放耗时
   */
  fun removeTrackCustomPlayDuration(tag: String): Long
}
