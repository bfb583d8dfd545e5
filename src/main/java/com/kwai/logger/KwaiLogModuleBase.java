/*
 * Gives one named module its own logging front end. v, d, i, w and e map to the fixed level
 * numbers 1, 2, 4, 8 and 16. They funnel through private addLog overloads, which ask
 * KwaiLog.getLogInfo for a LogInfo tagged with mModuleName and pass it to KwaiLog.addLog. Debug
 * calls are dropped when the global KwaiLogConfig has mDisableDebugLog set. Each method first
 * offers the call to PatchProxy; when PatchProxy reports it handled, the method returns that
 * result or returns at once without running its body.
 */
package com.kwai.logger;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@API(level = APIAccessLevel.PUBLIC)
public class KwaiLogModuleBase {

  public String mModuleName;
  public boolean mIsSaveToSeparateFile;

  public KwaiLogModuleBase(String moduleName, boolean isSaveToSeparateFile) {
    if (PatchProxy.applyVoidObjectBoolean(KwaiLogModuleBase.class, "2", this, moduleName,
            isSaveToSeparateFile)) {
      return;
    }
    mModuleName = moduleName;
    mIsSaveToSeparateFile = isSaveToSeparateFile;
  }

  /**
   * Returns a fresh Builder on each call unless PatchProxy supplies one. The Builder's constructor
   * is private, so code outside this class gets a Builder only through this method.
   */
  public static Builder builder() {
    Object apply = PatchProxy.apply(null, KwaiLogModuleBase.class, "1");
    if (apply != PatchProxyResult.class) {
      return (Builder) apply;
    } else {
      return new Builder();
    }
  }

  /**
   * Appends the throwable after the given arguments. For example, args ["id", 7] with an exception
   * gives ["id", 7, exception]. args must be non-null because its length is read.
   */
  public Object[] createArgs(Throwable throwable, Object... args) {
    Object applyTwoRefs = PatchProxy
            .applyTwoRefs(throwable, args, this,
                    KwaiLogModuleBase.class, "17");
    if (applyTwoRefs != PatchProxyResult.class) {
      return (Object[]) applyTwoRefs;
    }
    // Capacity is one more than args, so adding the throwable does not grow the list.
    List arrayList = new ArrayList(args.length + 1);
    arrayList.addAll(Arrays.asList(args));
    arrayList.add(throwable);
    return arrayList.toArray(new Object[0]);
  }

  public void e(String tag, String message, Object... args) {
    if (PatchProxy.applyVoidThreeRefs(tag, message, args, this, KwaiLogModuleBase.class, "14")) {
      return;
    }
    addLog(16, tag, message, args);
  }

  public void i(String tag, String message, Object... args) {
    if (PatchProxy.applyVoidThreeRefs(tag, message, args, this, KwaiLogModuleBase.class, "10")) {
      return;
    }
    addLog(4, tag, message, args);
  }

  public void v(String tag, String message, Object... args) {
    if (PatchProxy.applyVoidThreeRefs(tag, message, args, this, KwaiLogModuleBase.class, "6")) {
      return;
    }
    addLog(1, tag, message, args);
  }

  public void w(String tag, String message, Object... args) {
    if (PatchProxy.applyVoidThreeRefs(tag, message, args, this, KwaiLogModuleBase.class, "12")) {
      return;
    }
    addLog(8, tag, message, args);
  }

  /**
   * Varargs overload. Java picks the Throwable overload below whenever the last argument's static
   * type is Throwable, so the public Throwable methods never land here.
   */
  private void addLog(int level, String tag, String message, Object... args) {
    // isSupport is checked first, so applyVoidFourRefs, which receives the level boxed as an
    // object, runs only when patching is supported.
    if (PatchProxy.isSupport(KwaiLogModuleBase.class) && PatchProxy
            .applyVoidFourRefs(level, tag, message,
                    args, this, KwaiLogModuleBase.class, "4")) {
      return;
    }
    addLog(KwaiLog.getLogInfo(this.mModuleName, level, tag, message, args));
  }

  public void e(String tag, String message, Throwable throwable) {
    if (PatchProxy.applyVoidThreeRefs(tag, message, throwable, this, KwaiLogModuleBase.class, "15")) {
      return;
    }
    addLog(16, tag, message, throwable);
  }

  public void i(String tag, String message, Throwable throwable) {
    if (PatchProxy.applyVoidThreeRefs(tag, message, throwable, this, KwaiLogModuleBase.class, "11")) {
      return;
    }
    addLog(4, tag, message, throwable);
  }

  public void v(String tag, String message, Throwable throwable) {
    if (PatchProxy.applyVoidThreeRefs(tag, message, throwable, this, KwaiLogModuleBase.class, "7")) {
      return;
    }
    addLog(1, tag, message, throwable);
  }

  public void w(String tag, String message, Throwable throwable) {
    if (PatchProxy.applyVoidThreeRefs(tag, message, throwable, this, KwaiLogModuleBase.class, "13")) {
      return;
    }
    addLog(8, tag, message, throwable);
  }

  private void addLog(int level, String tag, String message, Throwable throwable) {
    if (PatchProxy.isSupport(KwaiLogModuleBase.class) && PatchProxy
            .applyVoidFourRefs(level, tag, message,
                    throwable, this, KwaiLogModuleBase.class, "3")) {
      return;
    }
    addLog(KwaiLog.getLogInfo(this.mModuleName, level, tag, message, throwable));
  }

  /**
   * The single point where both overloads hand the built LogInfo to KwaiLog.
   */
  private void addLog(LogInfo logInfo) {
    if (PatchProxy.applyVoidOneRefs(logInfo, this, KwaiLogModuleBase.class, "5")) {
      return;
    }
    KwaiLog.addLog(logInfo);
  }

  /**
   * Logs an error with an empty message. createArgs moves the throwable to the end of the
   * arguments, and the resulting array goes to the varargs e(), not to the Throwable overload.
   */
  public void e(String tag, Throwable throwable, Object... args) {
    if (PatchProxy.applyVoidThreeRefs(tag, throwable, args, this, KwaiLogModuleBase.class, "16")) {
      return;
    }
    e(tag, "", createArgs(throwable, args));
  }

  public void d(String tag, String message, Object... args) {
    if (PatchProxy.applyVoidThreeRefs(tag, message, args, this, KwaiLogModuleBase.class, "8")) {
      return;
    }
    // Reads the global config on each call; if no config has been set yet, the debug line is still
    // logged.
    KwaiLogConfig kwaiLogConfig = KwaiLog.sKwaiLogConfig;
    if (kwaiLogConfig == null || !kwaiLogConfig.mDisableDebugLog) {
      addLog(2, tag, message, args);
    }
  }

  public void d(String tag, String message, Throwable throwable) {
    if (PatchProxy.applyVoidThreeRefs(tag, message, throwable, this, KwaiLogModuleBase.class, "9")) {
      return;
    }
    KwaiLogConfig kwaiLogConfig = KwaiLog.sKwaiLogConfig;
    if (kwaiLogConfig == null || !kwaiLogConfig.mDisableDebugLog) {
      addLog(2, tag, message, throwable);
    }
  }

  /**
   * Mutable builder whose fields start as null and false, so calling build() without any setters
   * yields a module with a null name.
   */
  @API(level = APIAccessLevel.PUBLIC)
  public static class Builder {

    private boolean mIsSaveToSeparateFile;
    private String mModuleName;

    public KwaiLogModuleBase build() {
      Object apply = PatchProxy.apply(this, Builder.class, "1");
      if (apply != PatchProxyResult.class) {
        return (KwaiLogModuleBase) apply;
      } else {
        return new KwaiLogModuleBase(this.mModuleName, this.mIsSaveToSeparateFile);
      }
    }

    public String getModuleName() {
      return this.mModuleName;
    }

    public boolean isSaveToSeparateFile() {
      return this.mIsSaveToSeparateFile;
    }

    /**
     * Setters return this, so calls can be chained before build().
     */
    public Builder setModuleName(String moduleName) {
      this.mModuleName = moduleName;
      return this;
    }

    public Builder setSaveToSeparateFile(boolean isSaveToSeparateFile) {
      this.mIsSaveToSeparateFile = isSaveToSeparateFile;
      return this;
    }

    private Builder() {
    }
  }
}
