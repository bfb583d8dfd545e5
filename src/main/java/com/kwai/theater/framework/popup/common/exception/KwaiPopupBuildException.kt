package com.kwai.theater.framework.popup.common.exception

import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel

/**
 * 弹窗创建时抛出的异常
 */
@API(level = APIAccessLevel.PUBLIC)
class KwaiPopupBuildException constructor(message: String) : IllegalArgumentException(message)
