/*
 * Empty final class; there are no fields for callers to read.
 */
package com.kwad.framework.zalnedex;

public final class R$array {
}
