/*
 * One fixed int constant, debugRelativeInfoLayout, and no other members.
 */
package com.smile.gifmaker.mvps;

public final class R$layout {
    public static final int debugRelativeInfoLayout = 2131558428;
}
