package com.kwai.theater.framework.core.json;

/** Makes the empty model that a JSON string is read into. */
public interface IJsonParseFactory<T> {
    T createInstance();
}
