/*
 * Holds one shared CrashLogManager, created when this class initializes.
 */
package com.velrilio.sdk.release;

public abstract class CrashLogs {

   public static final CrashLogManager manager = new CrashLogManager();

}
