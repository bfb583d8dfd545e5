/*
 * Declares a component with an enabled check, a regex match test on text, and a regex update call.
 */
package com.kwai.theater.component.api.token;

import com.kwai.theater.framework.core.components.Component;

public interface TokenService extends Component {
    boolean isTokenEnabled();

    boolean isTokenMatchRegex(String text);

    void updateTokenMatchRegex();
}
