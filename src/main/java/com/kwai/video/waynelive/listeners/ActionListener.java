/*
 * Callback for a single action that carries no data.
 */
package com.kwai.video.waynelive.listeners;

public interface ActionListener {

  void onAction();

}
