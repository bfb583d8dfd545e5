/*
 * Unchecked exception for RPC failures that puts a numeric code into its message.
 */
package com.alipay.alipaysecuritysdk.modules.core;

public class RpcException extends RuntimeException {

    public RpcException(Integer code, String msg, Throwable cause) {
        super(buildMessage(code, msg), cause);
        // the code is required to be non-null
        code.intValue();
    }

    public RpcException(Integer code, String msg) {
        super(buildMessage(code, msg));
        // the code is required to be non-null
        code.intValue();
    }

    /**
     * Example: code 9 with the message "response is null" gives "RPCException: [9] : response is
     * null". A null code or null message just leaves that part out.
     */
    public static String buildMessage(Integer code, String msg) {
        StringBuilder sb = new StringBuilder();
        sb.append("RPCException: ");
        if (null != code) {
            sb.append("[").append(code).append("]");
        }
        sb.append(" : ");
        if (null != msg) {
            sb.append(msg);
        }
        return sb.toString();
    }
}
