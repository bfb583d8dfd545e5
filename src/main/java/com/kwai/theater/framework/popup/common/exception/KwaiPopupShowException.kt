package com.kwai.theater.framework.popup.common.exception

import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel

/**
 * 弹窗展示时抛出的异常
 */
@API(level = APIAccessLevel.PUBLIC)
class KwaiPopupShowException constructor(message: String, cause: Throwable) : RuntimeException(message, cause)
