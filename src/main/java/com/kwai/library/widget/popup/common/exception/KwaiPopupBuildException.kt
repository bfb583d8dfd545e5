package com.kwai.library.widget.popup.common.exception

import com.smile.gifshow.annotation.api.annotation.API
import com.smile.gifshow.annotation.api.annotation.APIAccessLevel

/**
 * Unchecked, as it extends IllegalArgumentException.
 */
@API(level = APIAccessLevel.PUBLIC)
class KwaiPopupBuildException(message: String) :
        IllegalArgumentException(message)
