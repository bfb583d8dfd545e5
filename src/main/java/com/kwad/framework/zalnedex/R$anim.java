/*
 * Final class with no declared members, so it exposes no constant values.
 */
package com.kwad.framework.zalnedex;

public final class R$anim {
}
