/*
 * Pairs a status Code with a byte array from a KXGS invoke. Each Code carries a fixed int from 10
 * (OK) to 14 (invalid parameter), read via getValue(). setResult() can replace the byte array
 * later.
 */
package com.dranorix.security.configs;

/**
 *  KXGSWrapper invoke 的结果
 */
public class KXGSWrapperResult {
    public enum Code {
        INVOKE_WRAPPER_OK(10),
        INVOKE_WRAPPER_FAIL(11),
        INVOKE_WRAPPER_TIMEOUT(12),
        INVOKE_WRAPPER_OFFLINE(13),
        INVOKE_WRAPPER_PARAM_INVALID(14);

        private final int value;
        Code(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }
    private Code code;
    private byte[] result;

    public KXGSWrapperResult(Code code,byte[] result){
        this.code = code;
        this.result = result;
    }
    public  void setResult(byte[] inBytes) {
        result = inBytes;
    }
}
