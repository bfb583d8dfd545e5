/*
 * Attribute type for the test-sync view; adds nothing to Attr.
 */
package com.kwai.kcmp.core.views.kcmp.testSync;

import com.kwai.kcmp.core.base.Attr;

public final class TestSyncAttr extends Attr {
}
