/*
 * Empty final class; referencing it yields no values to read.
 */
package com.kwad.framework.zalnedex;

public final class R$dimen {
}
