/*
 * Unchecked exception the UI describe classes throw on misuse, such as a missing layout or binding
 * before inflation.
 */
package com.kwai.component;

public class UIDescribeException extends RuntimeException {
    public UIDescribeException() {
        super();
    }

    public UIDescribeException(String message) {
        super(message);
    }

    public UIDescribeException(String message, Throwable cause) {
        super(message, cause);
    }

    public UIDescribeException(Throwable cause) {
        super(cause);
    }
}
