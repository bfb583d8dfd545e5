/*
 * Holds two integer attribute resource identifiers as public constants.
 */
package com.kwai.theater.api.component.krn;

public final class AttrIds {
    public static final int attrIdFirst = 2130772054;
    public static final int attrIdSecond = 2130772057;
}
