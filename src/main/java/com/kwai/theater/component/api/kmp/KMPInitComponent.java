package com.kwai.theater.component.api.kmp;

import com.kwai.theater.framework.core.components.Components;

/**
 * KMP初始化
 */
public interface KMPInitComponent extends Components {
}
