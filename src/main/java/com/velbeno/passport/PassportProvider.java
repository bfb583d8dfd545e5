/*
 * Exposes the passport SharedPreferences held by PassportStorage as string key-value pairs through
 * a ContentProvider. The static helpers reach the same data through ContentResolver at the
 * authority "PASSPORT_PROVIDER." plus the package name. Reads go getString, then query, then the
 * provider's query, then getValue, which returns a one-column cursor. Writes go setString, then
 * save, then insert, then save(ContentValues), which commits to the preferences.
 */
package com.velbeno.passport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.Iterator;

public class PassportProvider extends ContentProvider {
    public static final String PARAM_KEY = "key";
    public static final String CONTENT_URI_FORMAT = "content://PASSPORT_PROVIDER.%s";

    public static Uri getContentUri(Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, PassportProvider.class, "1");
        if (result != PatchProxyResult.class) {
            return (Uri) result;
        }
        return Uri.parse(String.format(CONTENT_URI_FORMAT, context.getPackageName()));
    }

    public static String getString(Context context, String key, String defaultValue) {
        Object result = PatchProxy.applyThreeRefs(context, key, defaultValue, null, PassportProvider.class, "3");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        Cursor cursor = query(context, key);
        // A missing or empty value yields defaultValue, because the provider adds no row for empty
        // values.
        if (cursor == null) {
            return defaultValue;
        }
        if (cursor.moveToNext()) {
            String value = cursor.getString(0);
            if (!TextUtils.isEmpty(value)) {
                defaultValue = value;
            }
        }
        // The cursor is closed only on this path; the null case above has nothing to close.
        cursor.close();
        return defaultValue;
    }

    private static Cursor query(Context context, String key) {
        Object result = PatchProxy.applyTwoRefs(context, key, null, PassportProvider.class, "2");
        if (result != PatchProxyResult.class) {
            return (Cursor) result;
        }
        // The key travels as the "key" query parameter, not as a path segment.
        Uri uri = getContentUri(context).buildUpon().appendQueryParameter(PARAM_KEY, key).build();
        return context.getContentResolver().query(uri, null, null, null, null);
    }

    private static Uri save(Context context, ContentValues values) {
        Object result = PatchProxy.applyTwoRefs(context, values, null, PassportProvider.class, "4");
        if (result != PatchProxyResult.class) {
            return (Uri) result;
        }
        return context.getContentResolver().insert(getContentUri(context), values);
    }

    public static Uri setString(Context context, String key, String value) {
        Object result = PatchProxy.applyThreeRefs(context, key, value, null, PassportProvider.class, "5");
        if (result != PatchProxyResult.class) {
            return (Uri) result;
        }
        // The key becomes the ContentValues entry name, so a null value later removes that key
        // instead of storing it.
        ContentValues cv = new ContentValues(1);
        cv.put(key, value);
        return save(context, cv);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        if (PatchProxy.isSupport(PassportProvider.class)) {
            Object result = PatchProxy.apply(new Object[]{uri, projection, selection, selectionArgs, sortOrder}, this,
                    PassportProvider.class, "6");
            if (result != PatchProxyResult.class) {
                return (Cursor) result;
            }
        }
        Log.e("passport", "PushProvider query uri: " + uri + " , projection: " + new Gson().toJson(projection));
        String key = uri.getQueryParameter(PARAM_KEY);
        // An empty or missing key skips the preferences lookup and returns a cursor with no rows.
        return createSingleCursor(key, !TextUtils.isEmpty(key) ? getValue(key, null) : null);
    }

    public Cursor createSingleCursor(String columnName, String value) {
        Object result = PatchProxy.applyTwoRefs(columnName, value, this, PassportProvider.class, "7");
        if (result != PatchProxyResult.class) {
            return (Cursor) result;
        }
        // The single column is named after the key. A row is added only for a non-empty value, so
        // a stored empty string and a missing key both give an empty cursor.
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{columnName}, 1);
        if (!TextUtils.isEmpty(value)) {
            matrixCursor.addRow(new Object[]{value});
        }
        return matrixCursor;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        return "";
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        Object result = PatchProxy.applyTwoRefs(uri, values, this, PassportProvider.class, "8");
        if (result != PatchProxyResult.class) {
            return (Uri) result;
        }
        if (values != null && values.size() > 0) {
            this.save(values);
        }
        // Returns the request URI unchanged; no row URI is built.
        return uri;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        Object result = PatchProxy.applyFourRefs(uri, values, selection, selectionArgs, this, PassportProvider.class, "9");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        if (values != null && values.size() > 0) {
            this.save(values);
            // Counts the keys supplied, not how many stored values actually changed.
            return values.size();
        } else {
            return 0;
        }
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        Object result = PatchProxy.applyThreeRefs(uri, selection, selectionArgs, this, PassportProvider.class, "10");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        String key = null;
        // The key is read only when selection is non-null. A delete with a null selection removes
        // nothing and returns 0.
        if (selection != null) {
            key = uri.getQueryParameter(PARAM_KEY);
        }

        if (!TextUtils.isEmpty(key)) {
            this.remove(key);
            // Returns 1 whenever a non-empty key is given, whether or not that key was stored.
            return 1;
        } else {
            return 0;
        }
    }

    public SharedPreferences getPreferences() {
        Object result = PatchProxy.apply(this, PassportProvider.class, "11");
        if (result != PatchProxyResult.class) {
            return (SharedPreferences) result;
        }
        // Preferences are resolved through PassportStorage on every call, using the provider's own
        // Context.
        PassportStorage storage = PassportStorage.getInstance(this.getContext());
        return storage.getPreferences();
    }

    public String getValue(String key, String defaultValue) {
        Object result = PatchProxy.applyTwoRefs(key, defaultValue, this, PassportProvider.class, "12");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        SharedPreferences preferences = this.getPreferences();
        return preferences.getString(key, defaultValue);
    }

    public void save(ContentValues values) {
        if (PatchProxy.applyVoidOneRefs(values, this, PassportProvider.class, "13")) {
            return;
        }
        Iterator<String> iterator = values.keySet().iterator();
        SharedPreferences.Editor edit = this.getPreferences().edit();

        while (iterator.hasNext()) {
            String key = iterator.next();
            // getAsString turns non-string values into their string form, so every stored entry is
            // a string.
            String value = values.getAsString(key);
            // Entries with an empty key are skipped. A null value removes the key instead of
            // storing it.
            if (!TextUtils.isEmpty(key)) {
                if (value != null) {
                    edit.putString(key, value);
                } else {
                    edit.remove(key);
                }
            }
        }

        // commit writes synchronously, so the write is finished before insert or update returns to
        // the resolver.
        edit.commit();
    }

    public void remove(String key) {
        if (PatchProxy.applyVoidOneRefs(key, this, PassportProvider.class, "14")) {
            return;
        }
        SharedPreferences.Editor editor = this.getPreferences().edit();
        editor.remove(key);
        editor.commit();
    }
}
