/*
 * All Sentinel instances are interchangeable: any two are equal, compare as 0, hash to 0 and print
 * the same fixed text, whatever their type arguments.
 */
package com.alipay.alipaysecuritysdk.modules.core;

public final class Sentinel<T extends TypeBound<?>, E>
        implements Comparable<Sentinel<T, E>> {

    public boolean equals(Object data) {
        if (data instanceof Sentinel) {
            return true;
        }
        return false;
    }

    public int compareTo(Sentinel<T, E> t) {
        return 0;
    }

    public int hashCode() {
        return 0;
    }

    public String toString() {
        return String.format("[%s %s %s = %d]",
                null,
                null,
                null, 0);
    }
}
