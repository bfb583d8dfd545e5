/*
 * Host-side pass-through interface for plugin content providers. getPlugin gives the owning
 * plugin, and each super* method reaches the ContentProvider operation of the same name on the
 * proxy: create, query, insert, update, delete, MIME type lookup and file opening.
 */
package com.selnovel.sdk.api.proxy;

import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.selnovel.sdk.api.IPlugin;

import java.io.FileNotFoundException;

/**
 * ContentProvider透传接口
 */
public interface IProxyProvider {
    IPlugin getPlugin();
    boolean superOnCreate();
    Cursor superQuery(Uri uri, String[] projection, String selection,
                             String[] selectionArgs, String sortOrder);
    Uri superInsert(Uri uri, ContentValues values);
    int superUpdate(Uri uri, ContentValues values, String selection,
                           String[] selectionArgs);
    int superDelete(Uri uri, String selection, String[] selectionArgs);
    String superGetType(Uri uri);
    String[] superGetStreamTypes(Uri uri, String mimeTypeFilter);
    /**
     * The three file-opening calls declare FileNotFoundException, as ContentProvider's own open
     * methods do, so plugin code that calls them must handle a missing file.
     */
    ParcelFileDescriptor superOpenFile(Uri uri, String mode)
            throws FileNotFoundException;
    AssetFileDescriptor superOpenAssetFile(Uri uri, String mode)
            throws FileNotFoundException;
    AssetFileDescriptor superOpenTypedAssetFile(Uri uri, String mimeTypeFilter,
                                                       Bundle opts)
            throws FileNotFoundException;
}
