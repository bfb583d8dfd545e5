/*
 * Holds one dimension resource identifier as a public constant.
 */
package com.kwai.theater.api.component.krn;

public final class DimenIds {
    public static final int dimenId = 2131165857;
}
