/*
 * Declares an empty final class holding no fields or members.
 */
package com.kwad.base.pngdecrypt;

public final class R$integer {
}
