/*
 * Immutable carrier for a playback speed, with equality decided by that float value.
 */
package com.kwai.theater.component.slide.detail.detail.photo.settingpanel.event;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SettingPanelSpeedEvent {
  public final float speed;

  public SettingPanelSpeedEvent(float speed) {
    this.speed = speed;
  }

  public final float getSpeed() {
    return this.speed;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    if (this != other) {
      if (other instanceof SettingPanelSpeedEvent) {
        SettingPanelSpeedEvent event = (SettingPanelSpeedEvent)other;
        // Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f, unlike ==.
        if (Float.compare(this.speed, event.speed) == 0) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  @Override
  public int hashCode() {
    // floatToIntBits follows the same rule, so equal events hash alike.
    return Float.floatToIntBits(this.speed);
  }

  @Override
  @NotNull
  public String toString() {
    return "SettingPanelSpeedEvent(speed=" + this.speed + ")";
  }
}
