/*
 * Final class with no members; it defines no constant identifiers.
 */
package com.kwad.framework.zalnedex;

public final class R$color {
}
