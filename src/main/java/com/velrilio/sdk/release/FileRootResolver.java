/*
 * Maps a file to a named root directory and its path relative to that root. resolve canonicalizes
 * the file, picks the deepest entry of roots that contains it, and returns that root's key with
 * the remaining path. It throws FileNotFoundException when no root contains the file or
 * canonicalization fails.
 */
package com.velrilio.sdk.release;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class FileRootResolver {
    /**
     * Raw map from a String root key to a root directory File; root paths are compared exactly as
     * stored against the canonical file path.
     */
    public final HashMap roots = new HashMap();

    public final ResolvedFile resolve(File file) throws FileNotFoundException {
        ResolvedFile result;
        try {
            File canonicalFile = file.getCanonicalFile();
            Map.Entry bestMatch = null;
            String path = canonicalFile.getPath();
            Iterator iterator = this.roots.entrySet().iterator();
            while(iterator.hasNext()) {
                boolean isUnderRoot = true;
                Map.Entry entry = (Map.Entry) iterator.next();
                String rootPath = ((File) entry.getValue()).getPath();
                if(path == null || rootPath == null) {
                    isUnderRoot = false;
                }
                else if(File.separator.equals(rootPath)) {
                    isUnderRoot = path.startsWith(File.separator);
                }
                else if(!path.equals(rootPath) && !path.startsWith(rootPath + File.separator)) {
                    isUnderRoot = false;
                }
                if(isUnderRoot) {
                    // Prefer the root with the longest path
                    if (bestMatch != null && rootPath.length() <= ((File) bestMatch.getValue()).getPath().length()) {
                        // An equal-length root does not replace the earlier match, so ties depend
                        // on HashMap iteration order.
                        continue;
                    }
                    bestMatch = entry;
                }
            }

            if(bestMatch == null) {
                throw new FileNotFoundException("File is outside configured roots: " + file);
            }

            String rootPath = ((File) bestMatch.getValue()).getPath();
            if(path == null || rootPath == null || path.equals(rootPath)) {
                // A file equal to its root resolves to an empty relative path.
                path = "";
            }
            else if(File.separator.equals(rootPath)) {
                if(path.startsWith(File.separator)) {
                    path = path.substring(1);
                }
            }
            else if(path.length() > rootPath.length()) {
                // With roots /data/app and /data/app/files, the file /data/app/files/x.txt matches
                // the longer root and yields "x.txt"; the extra 1 skips the separator.
                path = path.substring(rootPath.length() + 1);
            }
            else {
                path = "";
            }

            result = new ResolvedFile((String) bestMatch.getKey(), path);
        }
        catch(IOException e) {
            // Canonicalization errors surface as FileNotFoundException, keeping the original
            // IOException as the cause.
            FileNotFoundException notFound = new FileNotFoundException(e.getMessage());
            notFound.initCause(e);
            throw notFound;
        }

        return result;
    }
}
