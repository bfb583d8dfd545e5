/*
 * Binds ResultCallback to AdResultData so callers can subclass it directly.
 */
package com.kwai.theater.component.model.ad.request;

import com.kwai.theater.framework.core.response.model.AdResultData;

public abstract class AdResultListener implements ResultCallback<AdResultData> {
}
