/*
 * Lists the NSR states a page can be in.
 */
package com.kuaishou.krn.nsr;

public enum NsrState {
    NOT_NSR,
    NSR,
    FIRST_SCREEN,
    BIND_SUCCESS
}
