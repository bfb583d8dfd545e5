/*
 * Unchecked IllegalArgumentException subtype carrying only a message, exposed as public API for
 * popup build errors.
 */
package com.kwai.library.widget.popup.common.exception

import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel

@API(level = APIAccessLevel.PUBLIC)
class KwaiPopupBuildException(message: String) :
        IllegalArgumentException(message)
