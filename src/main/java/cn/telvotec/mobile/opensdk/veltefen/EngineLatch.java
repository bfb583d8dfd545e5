/*
 * Wraps an Android ConditionVariable so one thread can wait up to ten seconds for another to
 * signal it. create must run before await or open, and release discards the variable, after which
 * those calls log and return false.
 */
package cn.telvotec.mobile.opensdk.veltefen;

import android.os.ConditionVariable;

import cn.telvotec.mobile.opensdk.core.common.Logger2;

public class EngineLatch {

    /**
     * Null until create runs and again after release; each method reads it once into a local.
     */
    private ConditionVariable engineCondition;

    public EngineLatch() {
        this.engineCondition = null;
    }

    public void create() {
        this.engineCondition = new ConditionVariable();
    }

    public void release() {
        ConditionVariable conditionVariable = this.engineCondition;
        if (conditionVariable != null) {
            Logger2.log("release - engineCV close...");
            conditionVariable.close();
            this.engineCondition = null;
            return;
        }
        Logger2.log("release - engineCV = null already");
    }

    public boolean await() {
        ConditionVariable conditionVariable = this.engineCondition;
        if (conditionVariable != null) {
            Logger2.log("block - LINK_SERVICE_TIMEOUT = 10000");
            // A thread already blocked here keeps its own reference to the old variable after
            // release, so it returns false only when the timeout ends.
            return conditionVariable.block(10000);
        }
        Logger2.log("block engineCV = null already");
        return false;
    }

    public boolean open() {
        ConditionVariable conditionVariable = this.engineCondition;
        if (conditionVariable != null) {
            Logger2.log("open - engineCV open...");
            conditionVariable.open();
            return true;
        }
        Logger2.log("open - engineCV = null already");
        return false;
    }
}
