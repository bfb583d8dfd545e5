/*
 * Receives animated dash phase values through one setter for each direction.
 */
package com.velbeno.gateway.pay.loading;

public interface PhaseTarget {
  void setPhase(float phase);
  void setPhaseReverse(float phase);
}
