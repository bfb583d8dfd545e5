/*
 * Serializable argument that TubeCollectDetailFragment receives through its Bundle.
 */
package com.kwai.theater.component.newmine.chase.tube;

import java.io.Serializable;

public class TubeCollectDetailParam implements Serializable {

  private static final long serialVersionUID = 4201536508480825499L;

  public boolean isFromMinePage;
}
