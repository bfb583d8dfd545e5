package com.kwai.performance.fluency.page.monitor.hybrid.model

/**
 * One in-app page's monitor config in a HybridConfig's "kwAppConfig" list, kept under the page's
 * key. Nothing reads its fields yet.
 */
class KwConfig
