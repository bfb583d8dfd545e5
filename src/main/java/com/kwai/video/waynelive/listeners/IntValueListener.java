/*
 * Callback that delivers a single int value each time it fires.
 */
package com.kwai.video.waynelive.listeners;

public interface IntValueListener {

  void onIntValue(int value);

}
