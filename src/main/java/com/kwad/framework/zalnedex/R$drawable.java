/*
 * Final class without fields or methods, holding no constant identifiers.
 */
package com.kwad.framework.zalnedex;

public final class R$drawable {
}
