/*
 * Serializable flag, passed in fragment arguments, that selects mine-page versus default
 * presentation.
 */
package com.kwai.theater.component.chase.tube.collect;

import java.io.Serializable;

public class TubeCollectDetailParam implements Serializable {
  private static final long serialVersionUID = 4201536508480825499L;
  public boolean isFromMinePage;
}
