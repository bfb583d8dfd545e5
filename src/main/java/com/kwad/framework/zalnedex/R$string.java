/*
 * Empty final class; no fields, methods or constructors are declared.
 */
package com.kwad.framework.zalnedex;

public final class R$string {
}
