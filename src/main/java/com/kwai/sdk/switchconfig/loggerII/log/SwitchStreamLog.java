package com.kwai.sdk.switchconfig.loggerII.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.sdk.switchconfig.SwitchConfig;
import com.kwai.sdk.switchconfig.loggerII.StreamLogManager;

/**
 * 开关 getXX 方法被调用时，通过 StreamLog 打出该调用开关的相关信息，包括是否生效，取值，设置时用的类型等。
 * 当部分开关生效不如预期的时候，可以通过检索 StreamLog 中类似的日志，查看对应调用获取开关时的相关 SwitchConfig 参数信息，便于进行问题排查。
 **/
public class SwitchStreamLog extends SwitchLogBase {

  // 日志来源
  public String source;
  // 开关 key 字符串
  public String key;
  // 返回策略
  public String policy;
  // 开关版本号
  public String version;
  // 开关 varTag
  public String varTag;
  // 开关取值（需要通过策略才返回）。该取值，结合策略与默认值，表示开关最终是否生效。
  public String value;
  // 默认值
  public String defaultValue;

  /**
   * 调用开关 isEnable 时，通过该方法对 StreamLog 的参数进行构造。
   * 注意：默认值字段只有在调用 getXX 的时候才有
   *
   * @param source    日志来源
   * @param key       开关名字
   * @param switchConfig     开关数据 针对 ValidSwitch or VarSwitch
   * @return SwitchStreamLog StreamLog
   */
  public static SwitchStreamLog createValidLog(
          @NonNull String source, @NonNull String key, @Nullable SwitchConfig switchConfig) {
    Object result = PatchProxy.applyThreeRefs(source, key, switchConfig, null, SwitchStreamLog.class, "1");
    if (result != PatchProxyResult.class) {
      return (SwitchStreamLog) result;
    }
    // Source and key are still logged when there is no config, so a call for a missing switch
    // leaves a trace.
    if (switchConfig == null) {
      // 无开关数据时只记录来源和 key
      return new SwitchStreamLog(IStreamLog.TAG_V, source, key, null, null, null, null, null);
    }
    // Default value stays null here because only getXX calls have one.
    return new SwitchStreamLog(IStreamLog.TAG_V, source, key,
            String.valueOf(switchConfig.getPolicyType()),
            switchConfig.getVersion(),
            switchConfig.getVarTag(),
            StreamLogManager.translateValueToLog(switchConfig.getValue()),
            null);
  }

  /**
   * 调用开关 getXX 时，通过该方法对 StreamLog 的参数进行构造。
   *
   * @param key               开关名字
   * @param switchConfig             开关数据 针对 ValidSwitch or VarSwitch
   * @param defaultValue      调用开关时传入的默认值
   * @param <T>               开关值类型
   * @return SwitchStreamLog StreamLog
   */
  public static <T> SwitchStreamLog createGetLog(
          @NonNull String key, @Nullable SwitchConfig switchConfig, @Nullable T defaultValue) {
    Object result = PatchProxy.applyThreeRefs(key, switchConfig, defaultValue, null, SwitchStreamLog.class, "2");
    if (result != PatchProxyResult.class) {
      return (SwitchStreamLog) result;
    }
    // With no config, only the default value is recorded, since it is what the caller gets back.
    if (switchConfig == null) {
      // 无开关数据时只记录 key 和默认值
      return new SwitchStreamLog(IStreamLog.TAG_G,
              null,
              key,
              null,
              null,
              null,
              null,
              StreamLogManager.translateValueToLog(defaultValue));
    }
    // With a config present, the default value is recorded alongside it, and source is
    // always null for G logs.
    return new SwitchStreamLog(IStreamLog.TAG_G,
            null,
            key,
            String.valueOf(switchConfig.getPolicyType()),
            switchConfig.getVersion(),
            switchConfig.getVarTag(),
            StreamLogManager.translateValueToLog(switchConfig.getValue()),
            StreamLogManager.translateValueToLog(defaultValue));
  }

  public SwitchStreamLog(String tag, String source, String key, String policy, String version, String varTag, String value, String defaultValue) {
    super(tag);
    // If a patch takes over, only tag is set and the other fields stay null, so toString prints
    // empty slots.
    if (PatchProxy.isSupport(SwitchStreamLog.class) &&
            PatchProxy.applyVoid(new Object[]{tag, source, key, policy, version, varTag, value, defaultValue}, this, SwitchStreamLog.class, "3")) {
      return;
    }
    this.source = source;
    this.key = key;
    this.policy = policy;
    this.version = version;
    this.varTag = varTag;
    this.value = value;
    this.defaultValue = defaultValue;
  }

  @NonNull
  @Override
  public String toString() {
    Object result = PatchProxy.apply(this, SwitchStreamLog.class, "4");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    // Always seven comma-separated fields, in a fixed order so readers can split by position:
    // source, key, policy, version, varTag, value, defaultValue. Null becomes an empty field, e.g.
    // a G log for a missing switch "k" with default "1" gives "G:,k,,,,,1". Values holding a comma
    // will shift the later fields.
    StringBuilder sb = new StringBuilder(tag + ":");

    sb.append(source == null ? "" : source);
    sb.append(IStreamLog.DEL);
    sb.append(key == null ? "" : key);
    sb.append(IStreamLog.DEL);
    sb.append(policy == null ? "" : policy);
    sb.append(IStreamLog.DEL);
    sb.append(version == null ? "" : version);
    sb.append(IStreamLog.DEL);
    sb.append(varTag == null ? "" : varTag);
    sb.append(IStreamLog.DEL);
    sb.append(value == null ? "" : value);
    sb.append(IStreamLog.DEL);
    sb.append(defaultValue == null ? "" : defaultValue);

    return sb.toString();
  }
}
