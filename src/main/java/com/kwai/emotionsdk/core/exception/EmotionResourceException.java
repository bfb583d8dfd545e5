/*
 * Error for a problem with emotion resources; every constructor chain ends in BaseException with a
 * reason and a cause.
 */
package com.kwai.emotionsdk.core.exception;

/**
 * 表情资源错误异常
 */
public class EmotionResourceException extends BaseException {

    private static final long serialVersionUID = -9130826139717620184L;

    public EmotionResourceException() {
        this("EmotionResourceException");
    }

    public EmotionResourceException(String reason) {
        // A reason alone gets a new EmptyException as its cause, so on this path the cause is not
        // null.
        this(reason, new EmptyException());
    }

    public EmotionResourceException(String reason, Throwable cause) {
        super(reason, cause);
    }
}
