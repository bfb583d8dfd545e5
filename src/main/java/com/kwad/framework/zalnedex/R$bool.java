/*
 * Empty final class with no fields, methods or declared constructors.
 */
package com.kwad.framework.zalnedex;

public final class R$bool {
}
