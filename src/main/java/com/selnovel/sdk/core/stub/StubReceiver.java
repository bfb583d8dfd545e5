/*
 * Empty ProxyReceiver subclass; all behaviour is inherited under this class name.
 */
package com.selnovel.sdk.core.stub;

import com.selnovel.sdk.core.spec.ProxyReceiver;

public class StubReceiver extends ProxyReceiver {
}
