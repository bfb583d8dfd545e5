/*
 * Serializable Gson model with no fields; any JSON object maps to it and nothing is kept.
 */
package com.kwai.middleware.login.model;

import java.io.Serializable;

public class EmptyResponse implements Serializable {

    private static final long serialVersionUID = 8302022769590984216L;

}
