/*
 * Final class declaring no members, so it holds no constants.
 */
package com.kwad.framework.zalnedex;

public final class R$menu {
}
