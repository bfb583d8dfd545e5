/*
 * Builds a File whose parent is z.t(context) and whose name comes from pgla.a, creates it and any
 * missing parents when it is absent, and returns its absolute path.
 */
package app.sdk.core.info;

import android.content.Context;

import com.lorradex.gt.z;
import com.volcengine.mobsecBiz.matrix.pgla;

import java.io.File;

public final class CacheDirTask extends TaskDispatcher.Task {
    @Override
    public final Object execute(long code, String str, Object obj) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        File file = new File(z.t(context), (String) pgla.a(16777217, 0, 0L, "", new byte[0]));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
