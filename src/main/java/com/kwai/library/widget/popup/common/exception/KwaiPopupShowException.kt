package com.kwai.library.widget.popup.common.exception

import com.smile.gifshow.annotation.api.annotation.API
import com.smile.gifshow.annotation.api.annotation.APIAccessLevel

/**
 * Wraps the underlying failure as its cause.
 */
@API(level = APIAccessLevel.PUBLIC)
class KwaiPopupShowException(message: String, cause: Throwable) :
        RuntimeException(message, cause)
