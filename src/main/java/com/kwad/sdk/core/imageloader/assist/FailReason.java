package com.kwad.sdk.core.imageloader.assist;

/**
 * Pairs a failure category with the throwable behind it; both fields are final and set once by the
 * constructor.
 */
public class FailReason {
  public final FailType type;
  public final Throwable cause;

  public FailReason(FailType type, Throwable cause) {
    this.type = type;
    this.cause = cause;
  }

  /** @return Type of fail */
  public FailType getType() {
    return type;
  }

  /** @return Thrown exception. <b>Can be null</b> */
  public Throwable getCause() {
    return cause;
  }

  @Override
  public String toString() {
    // The cause is printed through string concatenation, so a null cause appears as "null".
    return "FailReason{type=" + type + ", cause=" + cause + '}';
  }

  /** Fail type */
  public enum FailType {
    /** An error was occurred during loading image from a network or from a disk */
    IO_ERROR,

    /** An error was occurred during decoding image file to bitmap */
    DECODING_ERROR,

    /**
     * No value in this enum is produced by FailReasons, which only yields IO_ERROR, OUT_OF_MEMORY
     * and UNKNOWN.
     */
    NETWORK_DENIED,

    /** OutOfMemory. Image can't be loaded */
    OUT_OF_MEMORY,

    /** Undefined error */
    UNKNOWN
  }
}
