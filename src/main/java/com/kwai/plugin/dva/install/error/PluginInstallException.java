/*
 * A checked exception that carries an integer error code beside its message and cause; the
 * code-only constructor uses an empty message and no cause.
 */
package com.kwai.plugin.dva.install.error;

public class PluginInstallException extends Exception {
    private final int code;

    public PluginInstallException(int code) {
        this(code, "", null);
    }

    public PluginInstallException(int code, String message) {
        this(code, message, null);
    }

    public PluginInstallException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
