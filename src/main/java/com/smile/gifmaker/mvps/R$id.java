/*
 * Four fixed int constants; the debug activity looks up views by same-named ids.
 */
package com.smile.gifmaker.mvps;

public final class R$id {
    public static final int confirmButtonId = 2131362096;
    public static final int editTextId = 2131364340;
    public static final int extraId = 2131363974;
    public static final int recyclerViewId = 2131363897;
}
