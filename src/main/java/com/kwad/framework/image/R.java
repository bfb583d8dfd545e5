package com.kwad.framework.image;

/**
 * Resource id holders for this library; every resource group is empty.
 */
public final class R{public static final class raw{}public static final class string{}public static final class attr{}public static final class style{}public static final class color{
}public static final class plurals{}public static final class menu{}public static final class bool{}public static final class array{}public static final class integer{}public static final class drawable{}public static final class layout{}public static final class interpolator{
}public static final class anim{}public static final class animator{}public static final class dimen{}public static final class id{}}
