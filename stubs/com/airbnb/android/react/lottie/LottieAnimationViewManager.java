package com.airbnb.android.react.lottie;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * Stand-in for lottie-react-native's view manager (npm ships it as sources only; no Maven registry
 * serves it): registers the "LottieAnimationView" component with a plain Lottie view and takes none
 * of the component's props, so a page that uses it shows an empty view.
 */
public class LottieAnimationViewManager extends SimpleViewManager<LottieAnimationView> {
  private static final String REACT_CLASS = "LottieAnimationView";

  @NonNull
  @Override
  public String getName() {
    return REACT_CLASS;
  }

  @NonNull
  @Override
  protected LottieAnimationView createViewInstance(@NonNull ThemedReactContext reactContext) {
    return new LottieAnimationView(reactContext);
  }
}
