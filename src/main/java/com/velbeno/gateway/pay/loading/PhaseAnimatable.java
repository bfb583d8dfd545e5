/*
 * Declares two setters that push a float phase into an implementer, one forward and one reversed.
 */
package com.velbeno.gateway.pay.loading;

/**
 * 可以画动画线段的接口
 * */
public interface PhaseAnimatable {

    void setPhase(float phase);

    void setPhaseReverse(float phase);
}
