/*
 * Holds one shared boxed Boolean constant, set to false, for login code.
 */
package com.kwai.theater.api.component.login;

public final class LoginFlags {
    public static final Boolean defaultFlag = Boolean.FALSE;
}
