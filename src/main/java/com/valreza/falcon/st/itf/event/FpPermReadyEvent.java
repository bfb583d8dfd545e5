/*
 * A trigger event fixed to type FP_PERM_READY that carries the scene and source strings given at
 * construction.
 */
package com.valreza.falcon.st.itf.event;

public class FpPermReadyEvent extends BaseTriggerEvent{
    private String scene;
    private String src;
    public FpPermReadyEvent(String scene, String src) {
        super(TriggerEventType.FP_PERM_READY);
        this.scene = scene;
        this.src = src;
    }
    public String getScene(){
        return scene;
    }
    public String getSrc(){
        return src;
    }
}
