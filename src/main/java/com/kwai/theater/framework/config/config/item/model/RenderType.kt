package com.kwai.theater.framework.config.config.item.model

/** How an ad's view is made: by the ad network's own template (DEFAULT) or by the app itself (SELF_RENDER). */
enum class RenderType(val value: Int) {
    DEFAULT(0),
    SELF_RENDER(1)
}
