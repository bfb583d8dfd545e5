/*
 * Contract for result objects that accept an llsid value as a long.
 */
package com.kwai.theater.component.novel.model;

public interface IBaseResult {
    void setLlsid(long llsid);
}
