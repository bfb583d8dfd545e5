/*
 * Sends commercial report items to a logger, and names two log categories, each built from the
 * framework's commercial action category of the same name.
 */
package com.kwad.components.offline.api.core.api;

import com.kwai.theater.framework.core.commercial.CommercialAction;
import com.kwai.theater.framework.core.commercial.KCReportItem;

public interface ILoggerReporter {
    void reportEvent(KCReportItem item);

    enum Category {
        ad_client_error_log(CommercialAction.Category.ad_client_error_log),
        ad_client_apm_log(CommercialAction.Category.ad_client_apm_log);

        Category(CommercialAction.Category category) {

        }
    }
}
