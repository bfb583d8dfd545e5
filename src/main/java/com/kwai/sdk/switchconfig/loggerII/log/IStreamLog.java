package com.kwai.sdk.switchconfig.loggerII.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IStreamLog {

  /**
   * 获取开关在宽口径应用的时刻、使用的策略、版本信息、取值、默认值是否生效等结果
   */
  String TAG_G = "G";

  /**
   * 获取开关在窄口径生效的时刻、版本、策略决策结果
   */
  String TAG_V = "V";

  /**
   * 将 V 日志归并
   */
  String TAG_V_ZIP = "real_log_time";

  /**
   * 开关变更日志
   */
  String TAG_C = "C";

  /**
   * 重大异常
   */
  String TAG_E = "E";

  /**
   * V 日志归并的最大时间间隔
   */
  int MAX_G_LOG_INTERVAL = 5000;

  /**
   * V 日志归并时的单批次日志数量
   */
  int MAX_ZIP_V_LOG = 500;

  /**
   * V 日志归并时的分隔符，分隔内容分成的日志和 title 的内容
   */
  String DEL_V_ZIP = "|";

  /**
   * V 日志归并时，title 的内部分隔符
   */
  String DEL_V_ZIP_TITLE = "-";

  /**
   * Field separator shared by SwitchNormalLog and SwitchStreamLog toString output.
   */
  String DEL = ",";

  /**
   * Implementations get a non-null entry and choose how to write it.
   */
  void log(@NonNull SwitchLogBase switchLogBase);

  boolean enableSwitchSceneSpLog();

  boolean enableSwitchSceneMemoryLog();

  @Nullable
  String getSceneLogDirPath();
}
