/*
 * Final class without members; it supplies no constant identifiers.
 */
package com.kwad.framework.zalnedex;

public final class R$raw {
}
