/*
 * Checked exception carrying an integer error code and a flag that marks it as coming from a
 * plugin.
 */
package com.valreza.exception;

public class KVMException extends Exception {
    private boolean isPluginException = false;
    /**
     * Remains 0 unless a constructor sets it; the cause-only constructor and parseErrCode false
     * both leave it 0.
     */
    private int errCode;

    public int getErrCode() {
        return this.errCode;
    }

    public boolean isPluginException() {
        return this.isPluginException;
    }

    public void setPluginException(boolean isPluginException) {
        this.isPluginException = isPluginException;
    }

    /**
     * With parseErrCode true, message "10003" gives errCode 10003 and message "timeout" gives
     * 10006; with false only the message is kept.
     */
    public KVMException(String message, boolean parseErrCode) {
        super(message);
        if (parseErrCode) {
            // Falls back to 10006 when the message is not a number
            int code = 10006;
            try {
                code = Integer.parseInt(message);
            } catch (NumberFormatException ignored) {
            }
            this.errCode = code;
        }
    }

    public KVMException(Throwable cause) {
        super("", cause);
    }

    public KVMException(int errCode) {
        this.errCode = errCode;
    }

    public KVMException(String message, int errCode) {
        super(message);
        this.errCode = errCode;
    }

    public KVMException(String message, Throwable cause, int errCode) {
        super(message, cause);
        this.errCode = errCode;
    }

    public KVMException(Throwable cause, int errCode) {
        super(cause);
        this.errCode = errCode;
    }
}
