/*
 * Serves files to other apps through openFile by decoding a URI of the form
 * /package:Class/root/path. It looks up a registered ProviderEntry under "package#Class" in
 * PluginRegistry. It then asks Providers.createResolver for a FileRootResolver, whose roots map
 * names to directories. The requested path is resolved against the named root and canonicalised.
 * If it lands outside that root it is refused; otherwise it is opened with flags picked from the
 * mode string. getType guesses a MIME type from the file extension, while query, insert, delete
 * and update do nothing and report null or zero.
 */
package com.selnovel.sdk.core.stub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import com.velrilio.sdk.release.FileRootResolver;
import com.velrilio.sdk.release.PluginRegistry;
import com.velrilio.sdk.release.ProviderEntry;
import com.velrilio.sdk.release.Providers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class StubFileProvider extends ContentProvider {
    @Override
    public final boolean onCreate() {
        return true;
    }

    @Override
    public final ParcelFileDescriptor openFile(Uri uri,
                                               String mode
    ) throws FileNotFoundException {
        Context context = getContext();
        // reading the registry makes sure its class is initialised
        ConcurrentHashMap providers = Providers.providers;

        // A provider key and a root segment are both required; a URI like /com.app:Prov with no
        // root segment is refused as not found.
        List<String> path = uri.getPathSegments();
        if (path == null || path.size() < 2) {
            throw new FileNotFoundException("Invalid Athena file uri: "
                    + uri);
        } else {
            String providerKey = path.get(0);
            // The first colon splits the key and needs at least one character on each side:
            // "com.app:Prov" gives package "com.app" and class "Prov", while ":Prov" or "com.app:"
            // are rejected. Any later colons stay inside the class part.
            int providerKeySeperator = providerKey.indexOf(':');
            if (providerKeySeperator <= 0
                    || providerKeySeperator >= providerKey.length() - 1) {
                throw new FileNotFoundException("Invalid provider key: "
                        + providerKey);
            }
            String providerPackageName = providerKey.substring(
                    0,
                    providerKeySeperator
            );
            String providerClassName = providerKey.substring(
                    providerKeySeperator + 1
            );
            // The second segment names a root, and everything after it is rejoined with the
            // platform separator. So /com.app:Prov/cache/img/a.png yields root "cache" and file
            // "img/a.png". With only two segments the file is empty and the root directory itself
            // is opened.
            String root = path.get(1);
            StringBuilder fileSegmentBuilder = new StringBuilder();
            for(int i =2; i< path.size();i++){
                if(fileSegmentBuilder.length() > 0){
                    fileSegmentBuilder.append(File.separator);
                }
                fileSegmentBuilder.append(path.get(i));
            }

            // reading the registry makes sure its class is initialised
            HashMap plugins = PluginRegistry.plugins;
            ProviderEntry provider;
            if (providerPackageName != null && providerClassName != null) {
                // Registered providers are keyed by package and class joined with '#', for example
                // "com.app#Prov"; no match means the URI is refused.
                provider = (ProviderEntry) PluginRegistry.providersByKey.get(
                        providerPackageName + "#" + providerClassName
                );
            } else {
                provider = null;
            }
            if (provider == null) {
                throw new FileNotFoundException("Provider not found for uri: "
                        + uri);
            }
            // A new resolver is built from the context and entry on every call; its roots map
            // supplies the directory for the root name.
            FileRootResolver resolver = Providers
                    .createResolver(
                            context,
                            provider
                    );
            String file = fileSegmentBuilder.toString();
            File tempRoot = (File) resolver.roots.get(root);
            File tempFile;
            if (tempRoot == null) {
                throw new FileNotFoundException("Unknown root: "
                        + root);
            } else {
                try {
                    // Canonicalising collapses ".." and symbolic links before the containment
                    // check, so a file of "../../x" resolves outside the root and is caught below.
                    tempFile = new File(tempRoot,
                            file == null ? "" : file).getCanonicalFile();
                    String canonicalRootPath = tempRoot.getPath();
                    String canonicalPath = tempFile.getPath();
                    boolean ok;
                    String prefix = File.separator;
                    if (canonicalPath != null && canonicalRootPath != null) {
                        // A root that is just the separator accepts any absolute path. Otherwise
                        // the file must equal the root or start with the root plus a separator.
                        // This keeps /data/files2 from passing for root /data/files.
                        if (prefix.equals(canonicalRootPath)) {
                            ok = canonicalPath.startsWith(prefix);
                        } else {
                            ok = canonicalPath.equals(canonicalRootPath) ||
                                    canonicalPath.startsWith(
                                            canonicalRootPath + prefix
                                    );
                        }
                    } else {
                        ok = false;
                    }

                    if (!ok) {
                        throw new FileNotFoundException(
                                "Resolved path jumped beyond configured root"
                        );
                    }
                } catch (IOException ex) {
                    // I/O failures during canonicalisation are rethrown as FileNotFoundException,
                    // the only checked exception openFile may throw, with the original kept as
                    // cause.
                    FileNotFoundException notFound =
                            new FileNotFoundException(ex.getMessage());
                    notFound.initCause(ex);
                    throw notFound;
                }

                // Each accepted mode string maps to a fixed set of open flags, and "w" and "wt"
                // share flags. Any other string, null included, gets the same flags as "r".
                int imode = 0;
                if ("r".equals(mode)) {
                    imode |= 268435456;
                } else if ("w".equals(mode) || "wt".equals(mode)) {
                    imode |= 738197504;
                } else if ("wa".equals(mode)) {
                    imode |= 704643072;
                } else if ("rw".equals(mode)) {
                    imode |= 939524096;
                } else if ("rwt".equals(mode)) {
                    imode |= 1006632960;
                } else {
                    imode |= 268435456;
                }

                return ParcelFileDescriptor.open(tempFile, imode);
            }
        }
    }

    /**
     * Only file access is offered; the table operations return null or zero and change nothing.
     */
    @Override
    public final Cursor query(Uri uri,
                              String[] projection,
                              String selection,
                              String[] selectionArgs,
                              String sortOrder) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final int delete(Uri uri,
                            String selection,
                            String[] selectionArgs) {
        return 0;
    }

    @Override
    public final int update(Uri uri,
                            ContentValues values,
                            String selection,
                            String[] selectionArgs) {
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        // reading the registry makes sure its class is initialised
        ConcurrentHashMap providers = Providers.providers;

        // The MIME type comes from the text after the last dot of the last segment, so "a.png"
        // gives extension "png". With no dot, a null URI, or an extension MimeTypeMap does not
        // know, the result is application/octet-stream.
        String lastPathSegment = uri != null
                ? uri.getLastPathSegment()
                : null;
        int dotIndex = lastPathSegment != null
                ? lastPathSegment.lastIndexOf('.')
                : -1;

        if (dotIndex >= 0) {
            String extension = lastPathSegment.substring(dotIndex + 1);
            String mimeType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(extension);
            if (mimeType != null) {
                return mimeType;
            }
        }

        return "application/octet-stream";
    }
}
