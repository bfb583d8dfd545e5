/*
 * Mutable pair of a string value and an enabled flag, exposed through plain getters and setters.
 */
package com.kwai.video.waynelive.mediaplayer;

public class KwaiVppExtInfo {
  public String value;
  public boolean enabled;

  public String getValue() {
    return value;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
