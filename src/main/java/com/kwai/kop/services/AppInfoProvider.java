package com.kwai.kop.services;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Host-side hooks for feature versions, launch timings, initialization state and build mode.
 */
public interface AppInfoProvider {

  /**
   * record feat version
   */
  void recordFeatsVersion(@NotNull String featId);

  /**
   * get all feats
   *
   * @return feat info map
   */
  @NotNull
  Map<String, String> getFeatsVersion();

  /** 自 app 启动后首次启动类完成 */
  long getAppCreateTime();

  /** 主页展示结束 */
  long getAppLaunchFinishTime();

  /**
   * 程序是否完成初始化
   *
   * @return 初始化完成
   */
  boolean isInitialized();

  /** 当前是 release 包还是 debug 包 */
  boolean isReleaseMode();
}
