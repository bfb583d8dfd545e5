/*
 * Exception with no message or cause, attached by EmotionDataException and
 * EmotionResourceException when no cause is given.
 */
package com.kwai.emotionsdk.core.exception;

/**
 * Empty Exception.
 */
public class EmptyException extends BaseException {

    private static final long serialVersionUID = 3566831572457397916L;

    public EmptyException() {
    }
}
