package gen._net._android._net_java__rjava_resources.srcjar;

public final class R {

    public static void init(int version) {
    }

    public static class anim {
    }

    public static class animator {
    }

    public static class array {
    }

    public static class attr {
    }

    public static class bool {
    }

    public static class color {
    }

    public static class dimen {
    }

    public static class drawable {
    }

    public static class font {
    }

    public static class fraction {
    }

    public static class Id {
    }

    public static class integer {
    }

    public static class interpolator {
    }

    public static class layout {
    }

    public static class macro {
    }

    public static class menu {
    }

    public static class mipmap {
    }

    public static class plurals {
    }

    public static class raw {
    }

    public static class string {
    }

    public static class style {
    }

    public static class styleable {
    }

    public static class transition {
    }

    public static class xml {
    }
}
