// Stand-in for the KRN fork of React Native: its lazy package base (the prebuilt react-native aar
// has only LazyReactPackage, whose module descriptions come through getReactModuleInfoProvider).
// A package lists its native modules and view managers as ModuleSpecs, built on first use, and
// describes its modules by name in getReactModuleInfos.
package com.facebook.react;

import androidx.annotation.Nullable;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import java.util.List;
import java.util.Map;

public abstract class BaseLazyPackage extends LazyReactPackage {

  public abstract Map<String, ReactModuleInfo> getReactModuleInfos();

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    return this::getReactModuleInfos;
  }

  /** The names of the package's view managers, where it lists them ahead; null: not listed. */
  @Nullable
  public List<String> getViewManagerNames(ReactApplicationContext reactContext) {
    return null;
  }
}
