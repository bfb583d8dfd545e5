/*
 * A Components subtype that adds no methods of its own.
 */
package com.kwai.theater.component.api.robust;

import com.kwai.theater.framework.core.components.Components;

public interface RobustComponent extends Components {
}
