/*
 * Empty ProxyService subclass; all behaviour is inherited under this class name.
 */
package com.selnovel.sdk.core.stub;

import com.selnovel.sdk.core.spec.ProxyService;

public class StubServiceNotSticky3 extends ProxyService {
}
