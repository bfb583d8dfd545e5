/*
 * Holds one string resource identifier as a public constant.
 */
package com.kwai.theater.api.component.krn;

public final class StringIds {
    public static final int stringId = 2131821117;
}
