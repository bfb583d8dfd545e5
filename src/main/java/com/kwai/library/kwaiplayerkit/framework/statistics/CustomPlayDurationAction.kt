package com.kwai.library.kwaiplayerkit.framework.statistics

/**
 * 自定义的播放操作，这个对象会在调用了 trackCustomPlayDuration 后返回给调用者，调用者可在希望记录的时间段期间调用 start，调用 end 后完成记录
 */
class CustomPlayDurationAction(internal val sliceSet: TimeSliceSet) {

  /**
   * 手动开始一个 session 自定义播放耗时记录
   * 多次重复调用也只会记录一次 start 时间
   */
  fun start() {
    // Delegates to the shared TimeSliceSet; repeated calls are absorbed there.
    sliceSet.start()
  }

  /**
   * 手动结束一个 session 自定义播放耗时记录
   * 多次重复调用也只会记录一次 stop 时间
   */
  fun end() {
    sliceSet.end()
  }

  /**
   * 手动开始一个 session 自定义播放耗时记录
   * 多次重复调用也只会记录一次 start 时间
   */
  fun start(elapsedRealtime: Long) {
    // Takes a caller-supplied elapsedRealtime in place of the current time.
    sliceSet.start(elapsedRealtime)
  }

  /**
   * 手动结束一个 session 自定义播放耗时记录
   * 多次重复调用也只会记录一次 stop 时间
   */
  fun end(elapsedRealtime: Long) {
    sliceSet.end(elapsedRealtime)
  }
}
