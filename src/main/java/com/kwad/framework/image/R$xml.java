/*
 * Empty final class: it declares no fields, methods or nested types.
 */
package com.kwad.framework.image;

public final class R$xml {
}
