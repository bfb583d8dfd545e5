/*
 * Final class that declares no members or behavior.
 */
package com.kwai.performance.monitor.base;

public final class MonitorUtils {


}
