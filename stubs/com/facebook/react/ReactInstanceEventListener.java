// Replaces React Native's interface of the same name with the KRN fork's: React Native 0.70's
// onReactContextInitialized, and the fork's onReactContextDestroyed as a default. React Native's
// own ReactInstanceManager never calls the latter; KRN's instance manager removes and destroys
// its instances itself.
package com.facebook.react;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;

public interface ReactInstanceEventListener {

  /** Called when the React context is initialized (all modules registered), on the UI thread. */
  void onReactContextInitialized(ReactContext context);

  /** The fork's: the React context and its catalyst instance were destroyed. */
  default void onReactContextDestroyed(ReactContext context, @Nullable CatalystInstance instance) {}
}
