/*
 * Raw comparator that orders strings lexicographically; non-String arguments throw
 * ClassCastException and null arguments throw NullPointerException.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import java.util.Comparator;

public final class StringComparator implements Comparator {

    @Override
    public int compare(Object object1, Object object2) {
        String s1 = (String) object1;
        String s2 = (String) object2;
        return s1.compareTo(s2);
    }
}
