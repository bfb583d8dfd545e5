package com.kuaishou.traffic.tcconf;

/**
 * so library loader interface.
 */
public interface TCConfSoLoader {

    /**
     * load so lib.
     *
     * @param libName lib name.
     */
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;

}
