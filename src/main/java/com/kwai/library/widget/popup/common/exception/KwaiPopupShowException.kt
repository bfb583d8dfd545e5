/*
 * Unchecked exception that pairs a message with the underlying cause, exposed as public API for
 * popup show errors.
 */
package com.kwai.library.widget.popup.common.exception

import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel

@API(level = APIAccessLevel.PUBLIC)
class KwaiPopupShowException(message: String, cause: Throwable) :
        RuntimeException(message, cause)
