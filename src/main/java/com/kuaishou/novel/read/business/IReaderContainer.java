/*
 * Contract with a single operation that asks the reader host to finish immediately.
 */
package com.kuaishou.novel.read.business;

public interface IReaderContainer {
    void forceFinish();
}
