/*
 * Empty final class; it exposes no fields, methods or constants.
 */
package com.kwad.framework.zalnedex;

public final class R$interpolator {
}
