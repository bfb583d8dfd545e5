/*
 * Immutable event name and parameter map, queued by EventBus2.post until the bus flushes.
 */
package com.velrilio.sdk.release;

public final class BufferedEvent {
   public final String name;
   public final java.util.HashMap params;

   public BufferedEvent(String name, java.util.HashMap params) {
      this.name = name;
      this.params = params;
   }
}
