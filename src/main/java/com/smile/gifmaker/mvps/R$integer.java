package com.smile.gifmaker.mvps;

/**
 * No integer resource constants are declared for this package.
 */
public final class R$integer {
}
