// Stand-in for the Robust2 patch manager (outside SDK, not served): switches dex2oat for patch
// dexes; no patch is compiled here.
package com.kwai.robust2.patchmanager;

public interface Dex2oatSwither {
    boolean enableDex2oat();
}
