/*
 * Holds one process-wide Athena instance, created when the class initializes.
 */
package com.velrilio.sdk.release;

import com.velrilio.sdk.host.Athena;

public abstract class AthenaHolder {
	public static final Athena athena = new Athena();
}
