/*
 * Unchecked exception that the component code throws when it is misused, such as an illegal call
 * order, a component that can't be found, or a duplicate signal key.
 */
package com.kwai.component;

public class ComponentException  extends RuntimeException {
    public ComponentException() {
    }

    public ComponentException(String message) {
        super(message);
    }

    public ComponentException(String message, Throwable cause) {
        super(message, cause);
    }

    public ComponentException(Throwable cause) {
        super(cause);
    }
}
