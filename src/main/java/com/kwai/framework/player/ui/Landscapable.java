/*
 * A single-method hook that receives a boolean when the orientation switches.
 */
package com.kwai.framework.player.ui;

public interface Landscapable {

  void onSwitchOrientation(boolean isLand);
}
