/*
 * Pairs a target object with a string tag in two public mutable fields.
 */
package com.smile.gifshow.annotation.inject;

public class ObjectTag {
    public Object target;
    public String tag;
}
