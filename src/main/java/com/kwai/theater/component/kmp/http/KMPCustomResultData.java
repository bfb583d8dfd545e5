/*
 * Adds nothing to NormalResultData and only gives this package its own result type.
 */
package com.kwai.theater.component.kmp.http;

import com.kwai.theater.framework.network.core.network.NormalResultData;

public final class KMPCustomResultData extends NormalResultData {
}
