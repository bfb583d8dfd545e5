/*
 * Final class with no declared members and no constant values.
 */
package com.kwad.framework.zalnedex;

public final class R$integer {
}
