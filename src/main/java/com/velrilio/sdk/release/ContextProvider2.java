/*
 * Holds one shared ContextHolder2, created when the class initializes.
 */
package com.velrilio.sdk.release;

public abstract class ContextProvider2 {

    public static final ContextHolder2 instance = new ContextHolder2();

}
