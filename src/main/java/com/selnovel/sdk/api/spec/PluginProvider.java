/*
 * Makes a plugin ContentProvider whose data operations are all forwarded to an attached
 * IProxyProvider owner's super* methods. When no owner is attached, nothing falls back to real
 * storage: counts are 0, lookups return null, onCreate returns false and file opens throw
 * FileNotFoundException. attach sets the owner, which the host must do before any call is expected
 * to work.
 */
package com.selnovel.sdk.api.spec;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.selnovel.sdk.api.plugin.IPluginProvider;
import com.selnovel.sdk.api.proxy.IProxyProvider;

import java.io.FileNotFoundException;

public abstract class PluginProvider extends ContentProvider implements IPluginProvider {
    /**
     * Null until attach; each method tests it first and gives a fixed empty answer while it is
     * unset.
     */
    private IProxyProvider owner;

    @Override
    public void attach(IProxyProvider proxyProvider) {
        this.owner = proxyProvider;
    }

    /**
     * Returns 0 rows deleted when no owner is attached, so callers see a delete that matched
     * nothing.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (this.owner != null) {
            return this.owner.superDelete(uri, selection, selectionArgs);
        }
        return 0;
    }

    @Override
    public IProxyProvider getOwner() {
        return this.owner;
    }

    @Override
    public String[] getStreamTypes(Uri uri, String mimeTypeFilter) {
        if (this.owner != null) {
            return this.owner.superGetStreamTypes(uri, mimeTypeFilter);
        }
        return null;
    }

    /**
     * A null type here is what ContentProvider callers get for a URI with no known MIME type.
     */
    @Override
    public String getType(Uri uri) {
        if (this.owner != null) {
            return this.owner.superGetType(uri);
        }
        return null;

    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (this.owner != null) {
            return this.owner.superInsert(uri, values);
        }
        return null;
    }

    /**
     * The && short-circuits, so if the system creates the provider before attach, this returns
     * false without touching the owner.
     */
    @Override
    public boolean onCreate() {
        return this.owner != null && this.owner.superOnCreate();
    }

    /**
     * Throwing rather than returning null gives callers the checked exception they already handle
     * for a missing file; openFile and openTypedAssetFile do the same.
     */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        if (this.owner != null) {
            return this.owner.superOpenAssetFile(uri, mode);
        }
        throw new FileNotFoundException("Provider not attached");
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (this.owner != null) {
            return this.owner.superOpenFile(uri, mode);
        }
        throw new FileNotFoundException("Provider not attached");
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        if (this.owner != null) {
            return this.owner.superOpenTypedAssetFile(uri, mimeTypeFilter, opts);
        }
        throw new FileNotFoundException("Provider not attached");
    }

    /**
     * A null cursor is returned when no owner is attached, so callers must check the result.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (this.owner != null) {
            return this.owner.superQuery(uri, projection, selection, selectionArgs, sortOrder);
        }
        return null;
    }

    /**
     * Like delete, reports 0 rows changed when no owner is attached.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (this.owner != null) {
            return this.owner.superUpdate(uri, values, selection, selectionArgs);
        }
        return 0;
    }
}
