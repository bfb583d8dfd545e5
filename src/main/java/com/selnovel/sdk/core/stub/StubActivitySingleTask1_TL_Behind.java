/*
 * Empty ProxyActivity subclass; all behaviour is inherited under this class name.
 */
package com.selnovel.sdk.core.stub;

import com.selnovel.sdk.core.spec.ProxyActivity;

public class StubActivitySingleTask1_TL_Behind extends ProxyActivity {
}
