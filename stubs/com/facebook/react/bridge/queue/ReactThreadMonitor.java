// Stand-in for the KRN fork's React thread monitor: the number of live threads of a React queue
// ("js", "native_modules"), which KRN adds to an engine's report. Counted from the live threads
// whose name holds the queue's name.
package com.facebook.react.bridge.queue;

public final class ReactThreadMonitor {
  private ReactThreadMonitor() {}

  public static int get(String queueName) {
    int count = 0;
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      if (thread.isAlive() && thread.getName().contains(queueName)) {
        count++;
      }
    }
    return count;
  }
}
