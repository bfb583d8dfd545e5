/*
 * Three states: created, and reused with props update start and end.
 */
package com.facebook.react.views.nsr;

public enum NsrComponentState {

  CREATE,
  REUSE_UPDATE_PROPS_START,
  REUSE_UPDATE_PROPS_END,
}
