/*
 * Queries a content provider at a URI taken from pgla.a. It passes the first row's string column
 * to a callback and closes the cursor. The package lookup that runs first does not affect whether
 * the query runs.
 */
package app.sdk.core.info;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.volcengine.mobsecBiz.matrix.pgla;

public final class ProviderQuery {
    public final Context context;

    public ProviderQuery(Context context) {
        this.context = context;
    }

    /**
     * Returns null for a null or closed cursor, or when the string column is absent; on an empty
     * cursor, moveToFirst leaves no current row and getString throws.
     */
    public static String readValue(Cursor cursor) {
        String string;
        if (cursor == null || cursor.isClosed()) {
            return null;
        }
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex((String) pgla.a(16777217, 0, 0L, "", new byte[0]));
        if (columnIndex >= 0) {
            string = cursor.getString(columnIndex);
        } else {
            string = null;
        }
        int columnIndex2 = cursor.getColumnIndex((String) pgla.a(16777217, 0, 0L, "", new byte[0]));
        if (columnIndex2 >= 0) {
            cursor.getInt(columnIndex2);
        }
        int columnIndex3 = cursor.getColumnIndex((String) pgla.a(16777217, 0, 0L, "", new byte[0]));
        if (columnIndex3 >= 0) {
            cursor.getLong(columnIndex3);
        }
        return string;
    }

    public final void fetch(ServiceWorker.ResultCallback resultCallback) {
        try {
            // A missing package throws NameNotFoundException, which is swallowed so the query
            // below still runs.
            this.context.getPackageManager().getPackageInfo((String) pgla.a(16777217, 0, 0L, "", new byte[0]), 0);
        } catch (Exception unused) {
        }
        Uri parse = Uri.parse((String) pgla.a(16777217, 0, 0L, "", new byte[0]));
        Cursor cursor = null;
        ContentResolver contentResolver = this.context.getContentResolver();
        try {
            // Selection is null while one selection argument is supplied; how that argument is
            // used is left entirely to the provider.
            cursor = contentResolver.query(parse, null, null, new String[]{(String) pgla.a(16777217, 0, 0L, "", new byte[0])}, null);
            String value = readValue(cursor);
            if (resultCallback != null) {
                resultCallback.onResult(value);
            }
        } catch (Throwable unused2) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        if (cursor != null) {
            cursor.close();
        }
    }
}
