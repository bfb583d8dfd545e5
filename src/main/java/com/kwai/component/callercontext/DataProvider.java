/*
 * Single-method contract for handing a value of type DATA to an implementer.
 */
package com.kwai.component.callercontext;

public interface DataProvider<DATA> {
    void initData(DATA data);
}
