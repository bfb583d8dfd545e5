/*
 * Empty final class with no fields for callers to reference.
 */
package com.kwad.framework.zalnedex;

public final class R$plurals {
}
