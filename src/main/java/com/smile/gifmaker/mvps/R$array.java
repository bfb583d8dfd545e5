/*
 * Empty final class that declares no members of any kind.
 */
package com.smile.gifmaker.mvps;

public final class R$array {
}
