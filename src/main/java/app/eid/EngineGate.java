/*
 * Wraps a ConditionVariable that lets one thread wait until another signals that an engine link is
 * ready. create() must run first; before it and after release(), awaitEngine and open return false
 * at once. awaitEngine blocks up to 10 seconds and returns true only if open ran. Once opened, the
 * condition stays open until release closes and discards it.
 */
package app.eid;

import android.os.ConditionVariable;

import cn.telvotec.mobile.opensdk.core.common.Logger2;

public class EngineGate {
   private ConditionVariable engineCondition = null;

   public EngineGate() {
      this.engineCondition = null;
   }

   public boolean awaitEngine() {
      boolean result = false;
      if (null != this.engineCondition) {
         Logger2.log("block - LINK_SERVICE_TIMEOUT = 10000");
         result = this.engineCondition.block(10000L);
      } else {
         Logger2.log("block engineCV = null already");
      }

      return result;
   }

   public void create() {
      this.engineCondition = new ConditionVariable();
   }

   public boolean open() {
      boolean result = false;
      if (null != this.engineCondition) {
         Logger2.log("open - engineCV open...");
         this.engineCondition.open();
         result = true;
      } else {
         Logger2.log("open - engineCV = null already");
      }

      return result;
   }

   public void release() {
      if (null != this.engineCondition) {
         Logger2.log("release - engineCV close...");
         this.engineCondition.close();
         this.engineCondition = null;
      } else {
         Logger2.log("release - engineCV = null already");
      }

   }
}
