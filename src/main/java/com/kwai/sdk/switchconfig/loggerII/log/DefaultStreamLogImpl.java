/*
 * Fallback IStreamLog that writes each record's toString() to logcat at info level under one fixed
 * tag, turns off both scene-log modes and gives no scene log directory.
 */
package com.kwai.sdk.switchconfig.loggerII.log;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;

public class DefaultStreamLogImpl implements IStreamLog {

  @Override
  public void log(@NonNull SwitchLogBase switchLogBase) {
    // When PatchProxy handles the call, the logcat write is skipped.
    if (PatchProxy.applyVoidOneRefs(switchLogBase, this, DefaultStreamLogImpl.class, "1")) {
      return;
    }

    Log.i("ISwitchStreamLog", switchLogBase.toString());
  }

  @Override
  public boolean enableSwitchSceneSpLog() {
    return false;
  }

  @Override
  public boolean enableSwitchSceneMemoryLog() {
    return false;
  }

  @Nullable
  @Override
  public String getSceneLogDirPath() {
    return null;
  }
}
