/*
 * Container attributes for the toast view, with nothing added to ContainerAttr.
 */
package com.kwai.kcmp.core.views.kcmp.toast;

import com.kwai.kcmp.core.base.ContainerAttr;

public final class ToastViewAttr extends ContainerAttr {
}
