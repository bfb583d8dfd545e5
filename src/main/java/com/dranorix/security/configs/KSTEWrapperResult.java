package com.dranorix.security.configs;

/**
 * KSTEWrapper invoke 的结果: its code and the bytes it answered.
 */
public class KSTEWrapperResult {
    public enum Code {
        INVOKE_OK,
        INVOKE_FAIL
    }

    private final Code code;
    private final byte[] result;

    public KSTEWrapperResult(Code code, byte[] result) {
        this.code = code;
        this.result = result;
    }

    /** The bytes the invoke answered. */
    public byte[] getResult() {
        return result;
    }

    /** The code of the invoke. */
    public Code getCode() {
        return code;
    }
}
