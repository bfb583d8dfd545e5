package com.kwai.performance.fluency.page.monitor.hybrid.model

/**
 * One H5 page's monitor config in a HybridConfig's "h5Config" list; HybridPageManager keeps the
 * list under "YodaContainerPage". Nothing reads its fields yet.
 */
class H5Config
