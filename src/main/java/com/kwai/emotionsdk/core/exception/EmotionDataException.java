/*
 * Error raised when emotion data fails to load, with a reason and a cause.
 */
package com.kwai.emotionsdk.core.exception;

/**
 * 表情数据加载错误
 */
public class EmotionDataException extends BaseException {

    public EmotionDataException() {
        this("EmotionDataException");
    }

    public EmotionDataException(String reason) {
        // Without a cause given, a new EmptyException is attached as the cause.
        this(reason, new EmptyException());
    }

    public EmotionDataException(String reason, Throwable cause) {
        super(reason, cause);
    }
}
