/*
 * Callers may call these in any order and as often as they like. No state is kept, so no setting
 * carries over to a later call.
 */
package com.lorradex.callback;

/**
 * 重试相关设置；当前所有方法均为空实现，不执行任何操作。
 */
public class RetryConfig {
    public void setRange(int min, int max){}

    public void setDelay(long ms){}

    public void setTimeout(long ms){}

    public void setLimit(long ms){}

    public void setTimeoutWithRange(long ms, int min, int max) {}

    public void reset() {
    }

    public void clear() {
    }
}
