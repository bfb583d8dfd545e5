/*
 * Computes MD5 and SHA-256 digests of strings or files, returned as strings or, for a file's MD5,
 * as raw bytes; it also offers getResponseData for a URL.
 */
package com.kwad.components.offline.api.core.api;

import java.io.File;

/**
 * hash，摘要
 */
public interface DigestHelper {

    String getMD5(String content);

    String getFileMD5(File file);

    String getSha256(String content);

    String getFileSha256(File file);

    String getResponseData(String url);

    byte[] getFileMD5Digest(File file);
}
