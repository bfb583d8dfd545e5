/*
 * Adds no members to Component and serves only as a distinct component type.
 */
package com.kwai.theater.component.api.kmp;

import com.kwai.theater.framework.core.components.Component;

public interface KmpComponent extends Component {
}
