/*
 * Attributes for a tab item, adding nothing to the container attributes it extends.
 */
package com.kwai.kcmp.core.views;

import com.kwai.kcmp.core.base.ContainerAttr;

public final class TabItemAttr
        extends ContainerAttr {
}
