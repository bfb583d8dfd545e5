/*
 * Final class declaring nothing, so it provides no identifier constants.
 */
package com.kwad.framework.zalnedex;

public final class R$attr {
}
