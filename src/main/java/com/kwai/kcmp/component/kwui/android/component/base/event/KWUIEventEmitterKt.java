/*
 * Declares an empty final class that has no fields or methods.
 */
package com.kwai.kcmp.component.kwui.android.component.base.event;

public final class KWUIEventEmitterKt {

}
