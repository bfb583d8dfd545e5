package com.kwai.robust;

/**
 * As a class, the "no patch" sentinel that PatchProxy.apply* returns; as an object, the answer of
 * PatchProxy.proxy: whether a patch ran and its result.
 */
public class PatchProxyResult<T> {
    public boolean isSupported;
    public T result;
}
