/*
 * Empty final class; it declares no constants for other code.
 */
package com.kwad.framework.zalnedex;

public final class R$id {
}
