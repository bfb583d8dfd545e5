/*
 * Kinds of host stub that a plugin provider can be mapped onto.
 */
package com.selnovel.sdk.api.service;

public enum ProviderStubType {
    CONTENT,
    FILE,
}
