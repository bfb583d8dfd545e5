/*
 * Callback contract for a scan that starts after a given delay, can be cancelled, or ends.
 */
package com.kuaishou.novel.read.business.autoread.scan;

/**
 * 扫描的监听
 *
 */
public interface AutoReadScanListener {
    void onScanStart(long delay);
    void onScanCancel();
    void onScanEnd();
}
