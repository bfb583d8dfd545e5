/*
 * Final class with no declared members; it carries no constant values.
 */
package com.kwad.framework.zalnedex;

public final class R$animator {
}
