package com.kwai.middleware.leia.response;

import java.io.Serializable;

/**
 * The body of an API answer that carries no fields of its own.
 */
public class EmptyResponse implements Serializable {
  private static final long serialVersionUID = 1L;
}
