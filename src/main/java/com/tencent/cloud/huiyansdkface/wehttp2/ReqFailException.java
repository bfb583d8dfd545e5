/*
 * Checked exception carrying a WeReq.ErrType, a numeric code, a message and an optional cause. The
 * message is also passed to Exception, so getMessage returns it.
 */
package com.tencent.cloud.huiyansdkface.wehttp2;

public class ReqFailException extends Exception {

    private WeReq.ErrType errType;
    private int code;
    private String msg;

    public ReqFailException(WeReq.ErrType type, int code, String msg, Exception e) {
        super(msg, e);
        this.errType = type;
        this.code = code;
        this.msg = msg;
    }

    public int code() {
        return code;
    }

    public String msg() {
        return msg;
    }


    /**
     * 获取错误类型
     *
     * @return ErrType
     */
    public WeReq.ErrType type() {
        return errType;
    }
}
