package com.smile.gifshow.annotation.api.annotation;

/**
 * Stand-in for the access levels of the maker's API-level annotation (see API).
 */
public enum APIAccessLevel {
    PUBLIC, HIDDEN, DEPRECATED
}
