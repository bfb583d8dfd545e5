/*
 * Buffers tracking events until flushPending marks the bus loaded, then forwards each event to
 * every ITracker service found through AthenaHub. Before loading, post queues events; flushPending
 * replays them once in posting order, and later posts dispatch directly.
 */
package com.velrilio.sdk.release;

import com.selnovel.sdk.api.service.AthenaHub;
import com.selnovel.sdk.api.service.ITracker;

import java.util.concurrent.ConcurrentHashMap;

public final class EventBus2 {
   public static final ConcurrentHashMap<String, Object> registry = new ConcurrentHashMap<>();

   public final java.util.concurrent.CopyOnWriteArrayList<BufferedEvent> pendingEvents = new java.util.concurrent.CopyOnWriteArrayList();
   public final java.util.concurrent.atomic.AtomicBoolean loaded = new java.util.concurrent.atomic.AtomicBoolean(false);

   public void flushPending() {
      synchronized (this.pendingEvents) {
         // compareAndSet lets only the first call flush; later calls do nothing, so the queue is
         // replayed at most once.
         if (this.loaded.compareAndSet(false, true)) {
            LoggerHolder.logger.d(() -> "EventBus:onPluginLoaded; flushing " + this.pendingEvents.size() + " buffered events");
            for (BufferedEvent event : this.pendingEvents) {
               dispatch(event.name, event.params);
            }
            this.pendingEvents.clear();
         }
      }
   }
   public void post(String name, java.util.HashMap params) {
      // The check and the add share the flush lock, so a buffered event is always flushed.
      synchronized (this.pendingEvents) {
         if (!this.loaded.get()) {
            this.pendingEvents.add(new BufferedEvent(name, params));
            LoggerHolder.logger.d(() -> "EventBus:post; buffered event: " + name + ", bufferSize=" + this.pendingEvents.size());
            return;
         }
      }
      // Once loaded, dispatch runs without holding the lock.
      dispatch(name, params);
   }
   public static void dispatch(String name, java.util.HashMap params) {
      for (ITracker tracker : AthenaHub.getServices(ITracker.class)) {
         // Each tracker is isolated: an exception from one is printed and the remaining trackers
         // still receive the event.
         try {
            tracker.trackEvent(name, params);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

}
