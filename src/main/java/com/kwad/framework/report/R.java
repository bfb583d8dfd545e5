package com.kwad.framework.report;

public final class R {

    public static final class anim {
    }

    public static final class animator {

        public animator() {
        }
    }

    public static final class array {

        public array() {
        }
    }

    public static final class attr {

        public attr() {
        }
    }

    public static final class bool {

        public bool() {
        }
    }

    public static final class color {
    }

    public static final class dimen {

        public dimen() {
        }
    }

    public static final class drawable {
    }

    public static final class id {
    }

    public static final class integer {

        public integer() {
        }
    }

    public static final class interpolator {

        public interpolator() {
        }
    }

    public static final class layout {

        public layout() {
        }
    }

    public static final class menu {

        public menu() {
        }
    }

    public static final class plurals {

        public plurals() {
        }
    }

    public static final class raw {

        public raw() {
        }
    }

    public static final class string {

        public string() {
        }
    }

    public static final class style {

        public style() {
        }

    }
}
