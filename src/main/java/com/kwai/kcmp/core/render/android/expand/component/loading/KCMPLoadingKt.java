/*
 * An empty final class with no members or behavior.
 */
package com.kwai.kcmp.core.render.android.expand.component.loading;

public final class KCMPLoadingKt {
}
