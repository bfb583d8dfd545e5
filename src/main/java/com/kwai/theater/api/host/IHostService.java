/*
 * Base contract for host services, with a single initService entry point; IHostBdAdService extends
 * it.
 */
package com.kwai.theater.api.host;

import androidx.annotation.Keep;

@Keep
public interface IHostService {
    void initService();
}
