/*
 * Wraps the private SharedPreferences file kste_conf_inner and writes two boolean flags to it,
 * each saved with apply, which commits asynchronously.
 */
package pelritec;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPrefs {
    public static final String KEY_CLEAN = "clean";
    public static final String KEY_USE_DEFAULT = "usedefault";
    public static final String PREFS_NAME = "kste_conf_inner";
    /**
     * One editor is created in the constructor and reused by both setters.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    public ConfigPrefs(Context context) {
        super();
        this.prefs = context.getSharedPreferences("kste_conf_inner", 0);
        this.editor = this.prefs.edit();
    }

    public void setClean(boolean v) {
        this.editor.putBoolean("clean", v);
        this.editor.apply();
    }

    public void setUseDefault(boolean v) {
        this.editor.putBoolean("usedefault", v);
        this.editor.apply();
    }
}
