/*
 * Abstract generic base type that declares no members of its own.
 */
package com.kwai.performance.monitor.base;

public abstract class MonitorResult<M> {

}
